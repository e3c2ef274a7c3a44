/*
 * Lists a Java project's output folder first, then its library entries in classpath order.
 */
package com.bea.workshop.common.util.jdt;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaModelException;

public class ClasspathUtil {
	/** @return the file-system paths of the project's output folder and of its library entries */
	public static List<IPath> createClasspath(IJavaProject project) throws JavaModelException {
		List<IPath> classpath = new ArrayList<IPath>();
		// The output location is a workspace path, so it is mapped through the workspace root to a
		// file-system location.
		classpath.add(ResourcesPlugin.getWorkspace().getRoot().getFolder(project.getOutputLocation()).getLocation());
		for (IClasspathEntry entry : project.getResolvedClasspath(true)) {
			if (entry.getEntryKind() == IClasspathEntry.CPE_LIBRARY) {
				// Project and source entries are dropped; library paths are added as the entry
				// gives them, without that mapping.
				classpath.add(entry.getPath());
			}
		}
		return classpath;
	}
}
