/* Plain stand-in of the IDE's facets: reads the project's .settings/org.eclipse.wst.common.project.facet.core.xml. */
package org.eclipse.wst.common.project.facet.core;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.WorkspaceResource;
import org.w3c.dom.Element;

public class FacetedProjectFramework {
	public static boolean hasProjectFacet(IProject project, String facetId) {
		for (Element installed : WorkspaceResource.elements(project, ".settings/org.eclipse.wst.common.project.facet.core.xml", "installed")) {
			if (installed.getAttribute("facet").equals(facetId)) {
				return true;
			}
		}
		return false;
	}
}
