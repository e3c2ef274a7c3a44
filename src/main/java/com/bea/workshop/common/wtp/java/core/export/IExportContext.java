package com.bea.workshop.common.wtp.java.core.export;

/** What an export hands to the steps that run around the packaging. */
public interface IExportContext {
	IArchiveProcessor getArchiveProcessor();
}
