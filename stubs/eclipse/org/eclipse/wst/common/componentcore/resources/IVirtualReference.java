/* Plain stand-in of the IDE's component model: only the members this plug-in calls. */
package org.eclipse.wst.common.componentcore.resources;

public interface IVirtualReference {
	IVirtualComponent getReferencedComponent();
}
