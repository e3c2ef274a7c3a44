/*
 * Copies or deletes a single file or a whole folder tree by walking it with Files.walk.
 */
package com.bea.workshop.common.util.fileio;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Comparator;
import java.util.stream.Stream;

/** Copies and deletes files; a folder is copied or deleted whole. */
public class EclipseFileUtil {
	public static void copyFile(File from, File to) throws IOException {
		Path source = from.toPath();
		try (Stream<Path> paths = Files.walk(source)) {
			for (Path path : (Iterable<Path>) paths::iterator) {
				// The root relativizes to an empty path, so copyFile(a/X.java, b/Y.java) writes
				// b/Y.java, and a folder's contents land directly in to.
				Path target = to.toPath().resolve(source.relativize(path).toString());
				if (Files.isDirectory(path)) {
					Files.createDirectories(target);
				} else {
					Files.createDirectories(target.getParent());
					Files.copy(path, target, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
	}

	public static void deleteFile(File file) throws IOException {
		try (Stream<Path> paths = Files.walk(file.toPath())) {
			// Reverse path order puts each child before its parent, so every folder is already
			// empty when it is deleted.
			for (Path path : (Iterable<Path>) paths.sorted(Comparator.reverseOrder())::iterator) {
				Files.delete(path);
			}
		}
	}
}
