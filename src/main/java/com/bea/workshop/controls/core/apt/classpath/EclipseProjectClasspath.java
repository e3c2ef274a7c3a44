package com.bea.workshop.controls.core.apt.classpath;

import org.eclipse.core.resources.IProject;

/** The classpath of a project in the workspace. */
public class EclipseProjectClasspath {
	final IProject project;

	public EclipseProjectClasspath(IProject project) {
		this.project = project;
	}
}
