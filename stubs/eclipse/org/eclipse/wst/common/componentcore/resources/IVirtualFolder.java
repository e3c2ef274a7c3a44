/* Plain stand-in of the IDE's component model: only the members this plug-in calls. */
package org.eclipse.wst.common.componentcore.resources;

import org.eclipse.core.resources.IContainer;

public interface IVirtualFolder {
	IContainer getUnderlyingFolder();
}
