/* Plain stand-in of the IDE: only the members called. */
package org.eclipse.core.resources;

public interface IWorkspaceRoot extends IContainer {
	IProject getProject(String name);
}
