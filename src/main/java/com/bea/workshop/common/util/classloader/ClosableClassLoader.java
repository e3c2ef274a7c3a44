package com.bea.workshop.common.util.classloader;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;
import java.net.URLClassLoader;

/** A class loader whose files can be released with a close() that throws nothing checked. */
public class ClosableClassLoader extends URLClassLoader {
	public ClosableClassLoader(URL[] urls, ClassLoader parent) {
		super(urls, parent);
	}

	public void close() {
		try {
			super.close();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
