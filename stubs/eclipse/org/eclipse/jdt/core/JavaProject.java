/* Plain stand-in of the IDE's Java model: reads the project's .classpath. */
package org.eclipse.jdt.core;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.WorkspaceResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.w3c.dom.Element;

class JavaProject implements IJavaProject {
	private record Entry(int getEntryKind, IPath getPath) implements IClasspathEntry {
	}

	private final IProject project;

	JavaProject(IProject project) {
		this.project = project;
	}

	public IProject getProject() {
		return project;
	}

	public IPath getOutputLocation() throws JavaModelException {
		for (Element entry : entries()) {
			if (entry.getAttribute("kind").equals("output")) {
				return project.getFullPath().append(entry.getAttribute("path"));
			}
		}
		throw new JavaModelException("No output location in " + project.getName() + "/.classpath");
	}

	/**
	 * The ignoreUnresolvedEntry flag is ignored here, and only src and lib entries come back,
	 * unlike the IDE, which also resolves container, variable and project entries.
	 */
	public IClasspathEntry[] getResolvedClasspath(boolean ignoreUnresolvedEntry) {
		List<IClasspathEntry> resolved = new ArrayList<IClasspathEntry>();
		for (Element entry : entries()) {
			String path = entry.getAttribute("path");
			if (entry.getAttribute("kind").equals("src")) {
				resolved.add(new Entry(IClasspathEntry.CPE_SOURCE, project.getFullPath().append(path)));
			} else if (entry.getAttribute("kind").equals("lib")) {
				resolved.add(new Entry(IClasspathEntry.CPE_LIBRARY, new Path(path)));
			}
		}
		return resolved.toArray(new IClasspathEntry[0]);
	}

	private List<Element> entries() {
		return WorkspaceResource.elements(project, ".classpath", "classpathentry");
	}
}
