/* Plain stand-in of the IDE: only the members called. */
package org.eclipse.core.resources;

import org.eclipse.core.runtime.Path;

public class ResourcesPlugin {
	public static IWorkspace getWorkspace() {
		return new WorkspaceResource(Path.ROOT);
	}
}
