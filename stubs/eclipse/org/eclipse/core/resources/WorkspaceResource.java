/* Plain stand-in of the IDE's workspace: each resource is a path in the folder that the property "workspace" names. */
package org.eclipse.core.resources;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.PlatformObject;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class WorkspaceResource extends PlatformObject implements IWorkspace, IWorkspaceRoot, IProject, IFolder, IFile {
	private final IPath path;

	WorkspaceResource(IPath path) {
		this.path = path;
	}

	/** The elements named tag in a file of the project, none when it is missing. */
	public static List<Element> elements(IProject project, String file, String tag) {
		File xml = project.getFile(new Path(file)).getLocation().toFile();
		List<Element> elements = new ArrayList<Element>();
		if (xml.exists()) {
			try {
				NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml).getElementsByTagName(tag);
				for (int i = 0; i < nodes.getLength(); i++) {
					elements.add((Element) nodes.item(i));
				}
			} catch (Exception e) {
				throw new IllegalStateException("Cannot read " + xml, e);
			}
		}
		return elements;
	}

	public IWorkspaceRoot getRoot() {
		return new WorkspaceResource(Path.ROOT);
	}

	public IProject getProject(String name) {
		return new WorkspaceResource(Path.ROOT.append(name));
	}

	public String getName() {
		return path.lastSegment();
	}

	public IPath getFullPath() {
		return path;
	}

	public IPath getLocation() {
		return new Path(System.getProperty("workspace")).append(path);
	}

	public IProject getProject() {
		return new WorkspaceResource(path.uptoSegment(1));
	}

	public boolean exists() {
		return getLocation().toFile().exists();
	}

	public void refreshLocal(int depth, IProgressMonitor monitor) {
		// the disk is read on every use, so there is nothing to refresh
	}

	public IFolder getFolder(IPath relative) {
		return new WorkspaceResource(path.append(relative));
	}

	public IFolder getFolder(String name) {
		return getFolder(new Path(name));
	}

	public IFile getFile(IPath relative) {
		return new WorkspaceResource(path.append(relative));
	}
}
