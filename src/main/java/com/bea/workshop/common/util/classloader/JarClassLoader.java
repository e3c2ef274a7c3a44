/*
 * Turns each file into a URL and hands them, in list order, to the closable superclass.
 */
package com.bea.workshop.common.util.classloader;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

/** Loads classes from the given jars and class folders. */
public class JarClassLoader extends ClosableClassLoader {
	public JarClassLoader(List<File> files, ClassLoader parent) {
		super(toUrls(files), parent);
	}

	private static URL[] toUrls(List<File> files) {
		URL[] urls = new URL[files.size()];
		try {
			for (int i = 0; i < urls.length; i++) {
				// toURI ends the URL with a slash only for an existing folder; URLClassLoader
				// reads slash-ended URLs as class folders and others as jars.
				urls[i] = files.get(i).toURI().toURL();
			}
		} catch (MalformedURLException e) {
			throw new IllegalArgumentException(e);
		}
		return urls;
	}
}
