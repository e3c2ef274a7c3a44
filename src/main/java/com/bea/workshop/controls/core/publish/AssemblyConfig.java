/*
 * Decides whether controls assembly applies to a project and where its temporary files go.
 */
package com.bea.workshop.controls.core.publish;

import com.bea.workshop.controls.core.ControlsProjectUtil;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;

public class AssemblyConfig {
	public static boolean assemblyShouldRun(IProject project) {
		return ControlsProjectUtil.isControlsProject(project);
	}

	/** @return subDir below this plug-in's folder in the workspace's metadata */
	public static IPath getAssemblyMetadataTempDir(String subDir) {
		// With the workspace at /w and subDir temp, this gives
		// /w/.metadata/.plugins/com.bea.workshop.controls.core/temp.
		return ResourcesPlugin.getWorkspace().getRoot().getLocation().append(".metadata/.plugins/com.bea.workshop.controls.core").append(subDir);
	}
}
