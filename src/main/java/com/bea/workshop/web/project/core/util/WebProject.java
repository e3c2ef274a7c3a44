package com.bea.workshop.web.project.core.util;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.eclipse.wst.common.componentcore.ComponentCore;
import org.eclipse.wst.common.project.facet.core.FacetedProjectFramework;

/** The web side of a project. */
public class WebProject {
	private final IProject project;

	WebProject(IProject project) {
		this.project = project;
	}

	public boolean containsWebModule() {
		return FacetedProjectFramework.hasProjectFacet(project, "jst.web");
	}

	/** @return the root folder of the web module's content */
	public IContainer getWebAppRootContainer() {
		return ComponentCore.createComponent(project).getRootFolder().getUnderlyingFolder();
	}
}
