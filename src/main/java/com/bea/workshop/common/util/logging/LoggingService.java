package com.bea.workshop.common.util.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

/** Logs under the name of the plug-in, which is the package of its plug-in class. */
public class LoggingService {
	public static void logWarning(Object plugin, String message) {
		logger(plugin).warning(message);
	}

	public static void logException(Object plugin, Throwable throwable) {
		logger(plugin).log(Level.SEVERE, throwable.getMessage(), throwable);
	}

	private static Logger logger(Object plugin) {
		return Logger.getLogger(plugin.getClass().getPackage().getName());
	}
}
