/*
 * Copies project folders, or any paths, into a per-project folder below the staging folder,
 * creating target folders as needed.
 */
package com.bea.workshop.common.wtp.java.core.export;

import com.bea.workshop.common.util.fileio.EclipseFileUtil;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Path;

/** Stages each project into its own folder, named after the project, of the staging folder. */
public class ArchiveProcessor implements IArchiveProcessor {
	private final File staging;

	public ArchiveProcessor(File staging) {
		this.staging = staging;
	}

	public void copy(IProject project, String from, String to) {
		// from is resolved inside the project; when that folder does not exist, nothing is copied
		// and no error is raised.
		File source = project.getFolder(new Path(from)).getLocation().toFile();
		if (source.exists()) {
			copy(source.getPath(), new File(getTempLocationFor(project), to).getPath());
		}
	}

	public void copy(String from, String to) {
		try {
			EclipseFileUtil.copyFile(new File(from), new File(to));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public String getTempLocationFor(IProject project) {
		// For a project Web, copy(Web, "build/classes", "WEB-INF/classes") writes to
		// <staging>/Web/WEB-INF/classes.
		return new File(staging, project.getName()).getPath();
	}
}
