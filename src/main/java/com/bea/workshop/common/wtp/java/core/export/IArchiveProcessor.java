package com.bea.workshop.common.wtp.java.core.export;

import org.eclipse.core.resources.IProject;

/** Stages files into the locations that an export packs each project from. */
public interface IArchiveProcessor {
	/** Copies the project's folder from, where it exists, into its temp location's folder to. */
	void copy(IProject project, String from, String to);

	void copy(String from, String to);

	String getTempLocationFor(IProject project);
}
