/* Plain stand-in of the IDE: only the members called. */
package org.eclipse.jdt.core;

import org.eclipse.core.resources.IProject;

public class JavaCore {
	public static IJavaProject create(IProject project) {
		return new JavaProject(project);
	}
}
