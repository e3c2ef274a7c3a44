/* Plain stand-in of the IDE: only the members called. */
package org.eclipse.core.resources;

import org.eclipse.core.runtime.IPath;

public interface IContainer extends IResource {
	IFolder getFolder(IPath path);

	IFile getFile(IPath path);
}
