/* Plain stand-in of the IDE: only the members called. */
package org.eclipse.core.resources;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;

public interface IResource extends IAdaptable {
	int DEPTH_INFINITE = 2;

	String getName();

	IPath getFullPath();

	IPath getLocation();

	IProject getProject();

	boolean exists();

	void refreshLocal(int depth, IProgressMonitor monitor) throws CoreException;
}
