/*
 * Checked exception carrying a message and its underlying cause.
 */
package com.bea.workshop.webservices.export;

public class AnnotationManifestGenerationFailedException extends Exception {

	public AnnotationManifestGenerationFailedException(Exception e, String message) {
		super(message, e);
	}
	
}
