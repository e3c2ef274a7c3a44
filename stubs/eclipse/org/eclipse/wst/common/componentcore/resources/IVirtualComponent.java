/* Plain stand-in of the IDE's component model: only the members this plug-in calls. */
package org.eclipse.wst.common.componentcore.resources;

import org.eclipse.core.resources.IProject;

public interface IVirtualComponent {
	IProject getProject();

	IVirtualReference[] getReferences();

	IVirtualFolder getRootFolder();
}
