/*
 * Tests the export end to end. Each test writes a small workspace of projects under a temporary
 * folder and compiles their sources with javac. It then either runs ExportExample.main on one
 * project or calls the annotation manifest builder directly, and checks the files written in the
 * workspace and the staging folder. The workspace and the runtime home are shared through the
 * system properties workspace and weblogic.home, so each test sets the first, and the runtime home
 * is restored after each test.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.bea.workshop.webservices.export.AnnotationManifestBuilder;
import com.bea.workshop.webservices.export.AnnotationManifestGenerationFailedException;
import com.bea.workshop.webservices.export.Messages;
import com.bea.workshop.wls.core.WlsRuntimeAdapterFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.logging.Logger;

import javax.tools.ToolProvider;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.internal.runtime.AdapterManager;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ExportTest {
	/**
	 * Same folder as AssemblyConfig.getAssemblyMetadataTempDir("temp") below the workspace.
	 */
	private static final String TEMP_EAR_ROOT = ".metadata/.plugins/com.bea.workshop.controls.core/temp";
	/**
	 * Runtime retention keeps the test annotations readable by reflection from the compiled
	 * classes.
	 */
	private static final String ANNOTATION = " @java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME) public @interface ";
	/**
	 * Read once when the class loads, before any test changes it.
	 */
	private static final String WEBLOGIC_HOME = System.getProperty("weblogic.home");

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();
	private File workspace;
	private File staging;

	@Before
	public void setUp() throws IOException {
		workspace = temp.newFolder("workspace");
		// Not created here, so only the export itself creates it.
		staging = new File(temp.getRoot(), "staging");
		// WorkspaceResource resolves every resource location against this property.
		System.setProperty("workspace", workspace.getPath());
	}

	@After
	public void restoreRuntime() {
		System.setProperty("weblogic.home", WEBLOGIC_HOME);
	}

	@Test
	public void earExportBuildsManifestsAndStagesModulesAndDescriptors() throws Exception {
		createWorkspace(" controls", "Util");
		// A leftover file in the temporary EAR root, which the asserts below expect to be neither
		// staged nor kept.
		write(TEMP_EAR_ROOT + "/META-INF/stale.xml", "<stale/>");

		export("App");

		assertTrue(read("App/EarContent/META-INF/annotation-manifest.properties").contains("util.Helper=util.Controlled"));
		assertTrue(read("Web/WebContent/WEB-INF/annotation-manifest.properties").contains("web.Hello=web.WebService"));
		assertTrue(read("Util/build/classes/META-INF/annotation-manifest.properties").contains("util.Helper=util.Controlled"));
		for (String staged : new String[] { "Web/WEB-INF/classes/web/Plain.class", "Web/WEB-INF/classes/web/Hello.java", "App/META-INF/application.xml" }) {
			assertTrue(staged, new File(staging, staged).exists());
		}
		assertFalse(new File(staging, "App/META-INF/weblogic-application.xml").exists());
		assertFalse(new File(staging, "App/META-INF/stale.xml").exists());
		// The temporary EAR root must be gone once the export ends.
		assertFalse(new File(workspace, TEMP_EAR_ROOT).exists());
	}

	@Test
	public void webExportStagesItsOutputsWithoutEarParts() throws Exception {
		createWorkspace(" controls", "Util");

		export("Web");

		assertTrue(new File(staging, "Web/WEB-INF/classes/web/Hello.java").exists());
		assertTrue(new File(staging, "Web/WEB-INF/classes/web/Plain.class").exists());
		// Exporting the web project alone must not write manifests into the EAR project.
		assertFalse(new File(workspace, "App/EarContent/META-INF/annotation-manifest.properties").exists());
		assertFalse(new File(workspace, TEMP_EAR_ROOT).exists());
	}

	@Test
	public void earRootIsStagedOnlyWhenSomeModuleWasAssembled() throws Exception {
		// Without the controls facet no module is assembled, so App is expected to be absent from
		// staging.
		createWorkspace("", "Util");

		export("App");

		// Web's classes are still expected even though App is not staged.
		assertTrue(new File(staging, "Web/WEB-INF/classes/web/Hello.class").exists());
		assertFalse(new File(staging, "App").exists());
	}

	@Test
	public void manifestsAreSkippedWhenTheRuntimeLacksTheProcessorAndTheJarsSearchedAreReleased() throws Exception {
		createWorkspace(" controls");
		File jar = new File(workspace, "lib.jar");
		// An empty jar holding only a manifest, put on Web's classpath as a library entry.
		new JarOutputStream(new FileOutputStream(jar), new Manifest()).close();
		write("Web/.classpath", read("Web/.classpath").replace("<classpath>", "<classpath><classpathentry kind=\"lib\" path=\"" + jar + "\"/>"));
		// A runtime home with no jars, so the runtime loader finds nothing.
		System.setProperty("weblogic.home", temp.newFolder("empty").getPath());
		// Registered here because this test calls the builder without going through
		// ExportExample.main.
		AdapterManager.getDefault().registerAdapters(new WlsRuntimeAdapterFactory(), IProject.class);
		List<String> warnings = new ArrayList<String>();
		Logger logger = Logger.getLogger("com.bea.workshop.webservices.export");
		// The filter records each message and, since add returns true, still lets the record be
		// logged.
		logger.setFilter(record -> warnings.add(record.getMessage()));
		new AnnotationManifestBuilder().createAnnotationManifests(List.of(ResourcesPlugin.getWorkspace().getRoot().getProject("Web")), null);
		logger.setFilter(null);

		assertTrue(warnings.get(0).startsWith("Skipping Annotation Manifest Generation"));
		assertFalse(new File(workspace, "Web/WebContent/WEB-INF/annotation-manifest.properties").exists());
		// On Linux, each entry of /proc/self/fd links to a file this process holds open; none may
		// be the jar.
		for (File descriptor : new File("/proc/self/fd").listFiles()) {
			assertNotEquals(jar.getCanonicalFile(), descriptor.getCanonicalFile());
		}
	}

	@Test
	public void earExportFailsWhenTheRuntimeLacksTheProcessor() throws Exception {
		createWorkspace(" controls", "Util");
		System.setProperty("weblogic.home", temp.newFolder("empty").getPath());

		// The builder's failure must reach ExportExample.main as an ExecutionException wrapping
		// it.
		ExecutionException failure = assertThrows(ExecutionException.class, () -> export("App"));

		assertEquals(Messages.getString("PreExportOperation.0"), failure.getMessage());
		assertTrue(failure.getCause() instanceof AnnotationManifestGenerationFailedException);
	}

	private void export(String project) throws Exception {
		ExportExample.main(new String[] { project, staging.getPath() });
	}

	/** An EAR App of Web and Util, Web referencing the given projects; controls is a facet of Web and Util, or "". */
	private void createWorkspace(String controls, String... webReferences) throws IOException {
		// App's component lists Web and Util as dependent modules.
		project("App", "EarContent", "jst.ear wls.ear", "Web", "Util");
		write("App/EarContent/META-INF/application.xml", "<application/>");
		// With controls " controls", Util's facets become "jst.utility controls".
		project("Util", "src", "jst.utility" + controls);
		compile("Util", "util/Controlled", "package util;" + ANNOTATION + "Controlled {}",
				"util/Helper", "package util; @Controlled public class Helper {}");
		project("Web", "WebContent", "jst.web wls.web webservices" + controls, webReferences);
		compile("Web", "web/WebService", "package web;" + ANNOTATION + "WebService {}",
				"web/Hello", "package web; @WebService public class Hello {}", "web/Plain", "package web; public class Plain {}");
	}

	private void project(String name, String root, String facets, String... references) throws IOException {
		String installed = "";
		// Facets are split on spaces, so "jst.ear wls.ear" installs two facets.
		for (String facet : facets.split(" ")) {
			installed += "<installed facet=\"" + facet + "\"/>";
		}
		write(name + "/.settings/org.eclipse.wst.common.project.facet.core.xml", "<faceted-project>" + installed + "</faceted-project>");
		// The module's content root is mapped to the component's deploy root.
		String modules = "<wb-resource deploy-path=\"/\" source-path=\"/" + root + "\"/>";
		for (String reference : references) {
			modules += "<dependent-module handle=\"module:/resource/" + reference + "/" + reference + "\"/>";
		}
		write(name + "/.settings/org.eclipse.wst.common.component", "<project-modules><wb-module>" + modules + "</wb-module></project-modules>");
		// Every project gets the same classpath: sources in src, output in build/classes.
		write(name + "/.classpath", "<classpath><classpathentry kind=\"src\" path=\"src\"/><classpathentry kind=\"output\" path=\"build/classes\"/></classpath>");
	}

	/** Writes each named class's source into the project's src and compiles them all into its output folder. */
	private void compile(String project, String... namesAndSources) throws IOException {
		// The same build/classes folder that the project's .classpath names as output.
		List<String> args = new ArrayList<String>(List.of("-d", new File(workspace, project + "/build/classes").getPath()));
		// Arguments come in pairs: a class name written as a path, then its source.
		for (int i = 0; i < namesAndSources.length; i += 2) {
			String source = project + "/src/" + namesAndSources[i] + ".java";
			write(source, namesAndSources[i + 1]);
			args.add(new File(workspace, source).getPath());
		}
		// All sources compile in one javac run, so Helper sees Controlled and Hello sees
		// WebService.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, args.toArray(new String[0])));
	}

	private void write(String path, String content) throws IOException {
		File file = new File(workspace, path);
		// Parent folders are created first, since Files.writeString does not create them.
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), content);
	}

	private String read(String path) throws IOException {
		return Files.readString(new File(workspace, path).toPath());
	}
}
