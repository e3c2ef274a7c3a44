package com.bea.workshop.wls.core;

import org.eclipse.core.runtime.IAdapterFactory;

/** Gives a project the class loader of its server runtime. */
public class WlsRuntimeAdapterFactory implements IAdapterFactory {
	public <T> T getAdapter(Object adaptableObject, Class<T> adapterType) {
		return adapterType.cast(new WlsRuntimeClassLoader());
	}

	public Class<?>[] getAdapterList() {
		return new Class<?>[] { WlsRuntimeClassLoader.class };
	}
}
