package com.bea.workshop.controls.core.publish;

import com.bea.workshop.common.util.jdt.ClasspathUtil;

import java.util.LinkedHashSet;
import java.util.Set;

import org.eclipse.core.runtime.IPath;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaModelException;

public class ClassPathBuilder {
	/** @return the file-system paths of the project's output folder and libraries, in classpath order */
	public Set<String> buildClassPath(IJavaProject project) throws JavaModelException {
		Set<String> paths = new LinkedHashSet<String>();
		for (IPath path : ClasspathUtil.createClasspath(project)) {
			paths.add(path.toOSString());
		}
		return paths;
	}
}
