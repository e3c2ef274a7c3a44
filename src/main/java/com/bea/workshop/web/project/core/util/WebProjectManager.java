/*
 * Returns a new WebProject for the project on every call; nothing is cached.
 */
package com.bea.workshop.web.project.core.util;

import org.eclipse.core.resources.IProject;

public class WebProjectManager {
	public static WebProject getWebProject(IProject project) {
		return new WebProject(project);
	}
}
