package com.bea.workshop.webservices.export;

/** The plug-in, under whose name (this package) its messages are logged. */
public class ArchivePlugin {
	private static final ArchivePlugin plugin = new ArchivePlugin();

	public static ArchivePlugin getDefault() {
		return plugin;
	}
}
