/*
 * Plain stand-in for the web service compiler, which no package serves: rebuilds build/jws, the sources
 * that declare @WebService going to build/jws/.src and their classes to build/jws/weboutput/WEB-INF/classes.
 */
package com.bea.workshop.webservices.core.publish;

import com.bea.workshop.common.util.fileio.EclipseFileUtil;
import com.bea.workshop.controls.core.publish.ClassPathBuilder;
import com.bea.workshop.webservices.core.util.WebServiceUtil;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import javax.tools.ToolProvider;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;

public class PreExportCompiler {
	public static void buildProject(IProject project, IProgressMonitor monitor) throws CoreException, IOException {
		if (!WebServiceUtil.isWebServiceProject(project)) {
			return;
		}
		File jws = new File(project.getLocation().toFile(), "build/jws");
		// Cleared first so sources and classes from an earlier run never survive.
		if (jws.exists()) {
			EclipseFileUtil.deleteFile(jws);
		}
		File sourceCopy = new File(jws, ".src");
		File classes = new File(jws, "weboutput/WEB-INF/classes");
		IJavaProject javaProject = JavaCore.create(project);
		List<String> sources = new ArrayList<String>();
		for (IClasspathEntry entry : javaProject.getResolvedClasspath(true)) {
			if (entry.getEntryKind() == IClasspathEntry.CPE_SOURCE) {
				Path folder = ResourcesPlugin.getWorkspace().getRoot().getFolder(entry.getPath()).getLocation().toFile().toPath();
				try (Stream<Path> files = Files.walk(folder)) {
					for (Path file : (Iterable<Path>) files::iterator) {
						// A plain text match, so a file naming @WebService anywhere, even in a
						// comment, is picked.
						if (file.toString().endsWith(".java") && Files.readString(file).contains("@WebService")) {
							// The package layout is kept: src/web/Hello.java becomes
							// build/jws/.src/web/Hello.java.
							File copy = new File(sourceCopy, folder.relativize(file).toString());
							EclipseFileUtil.copyFile(file.toFile(), copy);
							sources.add(copy.getPath());
						}
					}
				}
			}
		}
		// With no matches, nothing is compiled and build/jws stays absent.
		if (sources.isEmpty()) {
			return;
		}
		classes.mkdirs();
		// The classpath is the output folder plus libraries, so the copies compile against classes
		// already built, such as the annotation they use.
		List<String> args = new ArrayList<String>(List.of("-d", classes.getPath(), "-cp", String.join(File.pathSeparator, new ClassPathBuilder().buildClassPath(javaProject))));
		args.addAll(sources);
		// Null streams send javac's messages to the standard streams; any nonzero result fails the
		// export step.
		if (ToolProvider.getSystemJavaCompiler().run(null, null, null, args.toArray(new String[0])) != 0) {
			throw new CoreException(Status.error("Web service compilation failed for " + project.getName()));
		}
	}
}
