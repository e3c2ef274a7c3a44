/*
 * Builds a class loader over a project's classpath whose parent is the server runtime loader
 * adapted from the project.
 */
package com.bea.workshop.controls.core.publish;

import com.bea.workshop.common.util.classloader.JarClassLoader;
import com.bea.workshop.common.util.jdt.ClasspathUtil;
import com.bea.workshop.wls.core.WlsRuntimeClassLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IPath;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaModelException;

public class ControlsClassLoaders {
	/** @return a loader over the project's classpath, on top of the project's server runtime */
	public static JarClassLoader createAssemblyClassLoader(IJavaProject project) throws JavaModelException {
		List<File> files = new ArrayList<File>();
		for (IPath path : ClasspathUtil.createClasspath(project)) {
			files.add(path.toFile());
		}
		// getAdapter gives null when no factory is registered, leaving only the bootstrap loader
		// as parent; the caller closes the returned loader to release its files.
		return new JarClassLoader(files, project.getProject().getAdapter(WlsRuntimeClassLoader.class));
	}
}
