/*
 * Turns a project's classpath, as ClasspathUtil lists it, into URLs in the same order.
 */
package com.bea.workshop.controls.core.apt.classpath;

import com.bea.workshop.common.util.jdt.ClasspathUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IPath;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;

public class BeehiveAptClassPath {
	/** @return a new list, which the caller may extend */
	public static List<URL> getControlsAptClassPathAsUrls(EclipseProjectClasspath classpath) throws JavaModelException, MalformedURLException {
		List<URL> urls = new ArrayList<URL>();
		// Reads the wrapped project directly through the package-private field.
		for (IPath path : ClasspathUtil.createClasspath(JavaCore.create(classpath.project))) {
			// A path that cannot be made a URL ends the call with MalformedURLException; no
			// partial list is returned.
			urls.add(path.toFile().toURI().toURL());
		}
		return urls;
	}
}
