/*
 * Small working replacement of the server runtime's class: walks the class folders it is given, loads each
 * class through the given loader and writes one line "class=its annotation types" per annotated class.
 */
package weblogic.controls.properties;

import java.io.File;
import java.lang.annotation.Annotation;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class AnnotationManifestProcessor {
	public static void processEar(File infLib, Collection<File> utilityClasses, File infClasses, File contentDir, ClassLoader loader) throws Exception {
		write(new File(contentDir, "META-INF"), utilityClasses, infClasses, loader);
	}

	public static void processWar(File infLib, Collection<File> utilityClasses, File infClasses, File contentDir, ClassLoader loader) throws Exception {
		write(new File(contentDir, "WEB-INF"), utilityClasses, infClasses, loader);
	}

	public static void processUtility(Collection<File> utilityClasses, File classesDir, ClassLoader loader) throws Exception {
		write(new File(classesDir, "META-INF"), utilityClasses, classesDir, loader);
	}

	private static void write(File infDir, Collection<File> utilityClasses, File classesDir, ClassLoader loader) throws Exception {
		List<File> folders = new ArrayList<File>(utilityClasses);
		folders.add(classesDir);
		List<String> lines = new ArrayList<String>();
		for (File folder : folders) {
			if (!folder.isDirectory()) {
				continue;
			}
			try (Stream<Path> files = Files.walk(folder.toPath())) {
				for (Path file : (Iterable<Path>) files::iterator) {
					String name = folder.toPath().relativize(file).toString();
					if (name.endsWith(".class")) {
						Class<?> type = loader.loadClass(name.substring(0, name.length() - ".class".length()).replace(File.separatorChar, '.'));
						Annotation[] annotations = type.getDeclaredAnnotations();
						if (annotations.length > 0) {
							lines.add(type.getName() + "=" + Arrays.stream(annotations).map(a -> a.annotationType().getName()).collect(Collectors.joining(",")));
						}
					}
				}
			}
		}
		infDir.mkdirs();
		Files.write(new File(infDir, "annotation-manifest.properties").toPath(), lines);
	}
}
