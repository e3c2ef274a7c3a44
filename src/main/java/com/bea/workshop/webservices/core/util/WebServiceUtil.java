/*
 * Treats a project as a web service project exactly when the webservices facet is installed.
 */
package com.bea.workshop.webservices.core.util;

import org.eclipse.core.resources.IProject;
import org.eclipse.wst.common.project.facet.core.FacetedProjectFramework;

public class WebServiceUtil {
	public static boolean isWebServiceProject(IProject project) {
		return FacetedProjectFramework.hasProjectFacet(project, "webservices");
	}
}
