/* Plain stand-in of the IDE's component model: reads the project's .settings/org.eclipse.wst.common.component. */
package org.eclipse.wst.common.componentcore;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.resources.WorkspaceResource;
import org.eclipse.core.runtime.Path;
import org.eclipse.wst.common.componentcore.resources.IVirtualComponent;
import org.eclipse.wst.common.componentcore.resources.IVirtualFolder;
import org.eclipse.wst.common.componentcore.resources.IVirtualReference;
import org.w3c.dom.Element;

public class ComponentCore {
	private static final String COMPONENT_FILE = ".settings/org.eclipse.wst.common.component";

	/** @return null for a project without a component file */
	public static IVirtualComponent createComponent(IProject project) {
		if (!project.getFile(new Path(COMPONENT_FILE)).exists()) {
			return null;
		}
		return new IVirtualComponent() {
			public IProject getProject() {
				return project;
			}

			public IVirtualReference[] getReferences() {
				List<IVirtualReference> references = new ArrayList<IVirtualReference>();
				for (Element module : WorkspaceResource.elements(project, COMPONENT_FILE, "dependent-module")) {
					// Every handle is read as a project reference by taking its second path
					// segment, unlike the IDE, whose handles can also name archives through
					// classpath or variable forms.
					String name = new Path(module.getAttribute("handle").substring("module:".length())).segment(1);
					IProject referenced = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
					references.add(() -> createComponent(referenced));
				}
				return references.toArray(new IVirtualReference[0]);
			}

			public IVirtualFolder getRootFolder() {
				for (Element resource : WorkspaceResource.elements(project, COMPONENT_FILE, "wb-resource")) {
					if (resource.getAttribute("deploy-path").equals("/")) {
						IContainer root = project.getFolder(new Path(resource.getAttribute("source-path")));
						return () -> root;
					}
				}
				return () -> project;
			}
		};
	}
}
