/* Plain stand-in of the IDE: only the members called. */
package org.eclipse.core.resources;

public interface IFolder extends IContainer {
	IFolder getFolder(String name);
}
