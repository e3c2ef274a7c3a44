/*
 * Reports whether the wls.ear facet is installed on the project, asking the faceted project
 * framework.
 */
package com.bea.workshop.wls.core.facets;

import org.eclipse.core.resources.IProject;
import org.eclipse.wst.common.project.facet.core.FacetedProjectFramework;

public class WlsEarFacet {
	public static boolean isInstalled(IProject project) {
		return FacetedProjectFramework.hasProjectFacet(project, "wls.ear");
	}
}
