/*
 * Each method asks the faceted project framework whether the project has one facet installed:
 * jst.ear for EAR projects, jst.utility for utility projects.
 */
package com.bea.workshop.common.util.wtp;

import org.eclipse.core.resources.IProject;
import org.eclipse.wst.common.project.facet.core.FacetedProjectFramework;

public class WtpProjectUtil {
	public static boolean isEarProject(IProject project) {
		return FacetedProjectFramework.hasProjectFacet(project, "jst.ear");
	}

	public static boolean isUtilityProject(IProject project) {
		return FacetedProjectFramework.hasProjectFacet(project, "jst.utility");
	}
}
