/* Plain stand-in of the IDE's Java model: only the members this plug-in calls. */
package org.eclipse.jdt.core;

import org.eclipse.core.runtime.IPath;

public interface IClasspathEntry {
	int CPE_LIBRARY = 1;
	int CPE_SOURCE = 3;

	int getEntryKind();

	IPath getPath();
}
