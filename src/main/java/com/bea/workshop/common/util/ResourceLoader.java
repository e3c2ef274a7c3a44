package com.bea.workshop.common.util;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/** Formats the messages of the "messages" bundle in a class's package. */
public class ResourceLoader {
	private final ResourceBundle bundle;

	public ResourceLoader(Class<?> owner) {
		bundle = ResourceBundle.getBundle(owner.getPackage().getName() + ".messages");
	}

	public String resource(String key, Object[] args) {
		return MessageFormat.format(bundle.getString(key), args);
	}
}
