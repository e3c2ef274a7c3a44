/* Plain stand-in of the IDE's Java model: only the members this plug-in calls. */
package org.eclipse.jdt.core;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;

public interface IJavaProject {
	IProject getProject();

	IPath getOutputLocation() throws JavaModelException;

	IClasspathEntry[] getResolvedClasspath(boolean ignoreUnresolvedEntry) throws JavaModelException;
}
