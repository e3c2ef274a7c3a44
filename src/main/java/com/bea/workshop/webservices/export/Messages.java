package com.bea.workshop.webservices.export;

import java.util.ResourceBundle;

/** The plug-in's messages, from messages.properties beside this class. */
public class Messages {
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle("com.bea.workshop.webservices.export.messages"); //$NON-NLS-1$

	public static String getString(String key) {
		return RESOURCE_BUNDLE.getString(key);
	}
}
