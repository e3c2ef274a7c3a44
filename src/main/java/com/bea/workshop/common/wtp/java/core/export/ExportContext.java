/*
 * Holds the archive processor given at construction and returns that same processor to each export
 * step that asks for it.
 */
package com.bea.workshop.common.wtp.java.core.export;

public class ExportContext implements IExportContext {
	private final IArchiveProcessor archiveProcessor;

	public ExportContext(IArchiveProcessor archiveProcessor) {
		this.archiveProcessor = archiveProcessor;
	}

	public IArchiveProcessor getArchiveProcessor() {
		return archiveProcessor;
	}
}
