/*
 * Runs the IDE's pre-export and post-export operations for one project from the command line, then
 * prints every regular file they staged. main registers the runtime class loader adapter for
 * projects. It builds a data model holding the project's component, with a nested model holding an
 * export context whose archive processor stages below the second argument. It then hands that one
 * model to both operations in that order. The helper model builds a data model that knows a single
 * named property.
 */
import com.bea.workshop.common.wtp.java.core.export.ArchiveProcessor;
import com.bea.workshop.common.wtp.java.core.export.ExportContext;
import com.bea.workshop.webservices.export.PostExportOperation;
import com.bea.workshop.webservices.export.PreExportOperation;
import com.bea.workshop.wls.core.WlsRuntimeAdapterFactory;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.stream.Stream;

import org.eclipse.core.internal.runtime.AdapterManager;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.wst.common.componentcore.ComponentCore;
import org.eclipse.wst.common.frameworks.datamodel.AbstractDataModelOperation;
import org.eclipse.wst.common.frameworks.datamodel.AbstractDataModelProvider;
import org.eclipse.wst.common.frameworks.datamodel.DataModelFactory;
import org.eclipse.wst.common.frameworks.datamodel.IDataModel;

/** Does the IDE's part of an export: arguments are the project and the staging folder. */
public class ExportExample {
	public static void main(String[] args) throws Exception {
		// Registered first so that project.getAdapter(WlsRuntimeClassLoader.class), which
		// ControlsClassLoaders uses, finds a factory.
		AdapterManager.getDefault().registerAdapters(new WlsRuntimeAdapterFactory(), IProject.class);
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(args[0]);
		IDataModel model = model("IJ2EEComponentExportDataModelProperties.COMPONENT", ComponentCore.createComponent(project));
		model.addNestedModel("ExportDataModelProvider", model("IWorkshopExportDataModelProperties.EXPORT_CONTEXT",
				new ExportContext(new ArchiveProcessor(new File(args[1])))));
		for (AbstractDataModelOperation operation : new AbstractDataModelOperation[] { new PreExportOperation(), new PostExportOperation() }) {
			operation.setDataModel(model);
			// An ExecutionException from either operation leaves main at once, so
			// PostExportOperation does not run after a failed pre-export.
			System.out.println(operation.getClass().getSimpleName() + ": " + operation.execute(new NullProgressMonitor(), null));
		}
		// Files.walk throws NoSuchFileException when nothing was staged, since only a copy creates
		// this folder.
		try (Stream<Path> staged = Files.walk(Path.of(args[1]))) {
			staged.filter(Files::isRegularFile).forEach(System.out::println);
		}
	}

	private static IDataModel model(String property, Object value) {
		IDataModel model = DataModelFactory.createDataModel(new AbstractDataModelProvider() {
			public Set getPropertyNames() {
				return Set.of(property);
			}
		});
		model.setProperty(property, value);
		return model;
	}
}
