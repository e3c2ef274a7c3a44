/* Plain stand-in of the IDE: only the members called. */
package org.eclipse.core.resources;

import org.eclipse.core.runtime.IAdaptable;

public interface IWorkspace extends IAdaptable {
	IWorkspaceRoot getRoot();
}
