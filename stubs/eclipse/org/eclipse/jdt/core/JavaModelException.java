/* Plain stand-in of the IDE: only the members called. */
package org.eclipse.jdt.core;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Status;

public class JavaModelException extends CoreException {
	public JavaModelException(String message) {
		super(Status.error(message));
	}
}
