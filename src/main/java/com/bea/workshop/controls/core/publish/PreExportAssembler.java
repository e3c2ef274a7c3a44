/*
 * Plain stand-in for the controls assembly engine, which no served package provides: where assembly
 * should run, it rebuilds the project's build/weboutput holding the project's output folder as
 * WEB-INF/classes.
 */
package com.bea.workshop.controls.core.publish;

import com.bea.workshop.common.util.fileio.EclipseFileUtil;

import java.io.File;
import java.io.IOException;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;

public class PreExportAssembler {
	public static void buildProject(IProject earProject, IProject project, IPath tempEarRoot, IProgressMonitor monitor) throws IOException, JavaModelException {
		if (AssemblyConfig.assemblyShouldRun(project)) {
			File webOutput = project.getFolder(new Path("build/weboutput")).getLocation().toFile();
			if (webOutput.exists()) {
				EclipseFileUtil.deleteFile(webOutput);
			}
			IPath outputLocation = JavaCore.create(project).getOutputLocation();
			File classes = ResourcesPlugin.getWorkspace().getRoot().getFolder(outputLocation).getLocation().toFile();
			EclipseFileUtil.copyFile(classes, new File(webOutput, "WEB-INF/classes"));
		}
	}
}
