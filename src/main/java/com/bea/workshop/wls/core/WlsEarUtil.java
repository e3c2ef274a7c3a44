package com.bea.workshop.wls.core;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.wst.common.componentcore.ComponentCore;

public class WlsEarUtil {
	/** @return the root folder of the EAR component's content */
	public static IFolder getEarContentFromEarProject(IProject earProject) {
		return (IFolder) ComponentCore.createComponent(earProject).getRootFolder().getUnderlyingFolder();
	}
}
