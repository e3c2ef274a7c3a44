/*
 * Treats a project as a controls project exactly when it has the controls facet installed.
 */
package com.bea.workshop.controls.core;

import org.eclipse.core.resources.IProject;
import org.eclipse.wst.common.project.facet.core.FacetedProjectFramework;

public class ControlsProjectUtil {
	public static boolean isControlsProject(IProject project) {
		return FacetedProjectFramework.hasProjectFacet(project, "controls");
	}
}
