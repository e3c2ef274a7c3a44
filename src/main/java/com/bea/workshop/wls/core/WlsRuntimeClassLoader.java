package com.bea.workshop.wls.core;

import com.bea.workshop.common.util.classloader.JarClassLoader;

import java.io.File;
import java.util.Collections;

/** Loads the server runtime's classes from the folder that the system property weblogic.home names. */
public class WlsRuntimeClassLoader extends JarClassLoader {
	public WlsRuntimeClassLoader() {
		super(Collections.singletonList(new File(System.getProperty("weblogic.home"))), null);
	}
}
