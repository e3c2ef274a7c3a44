/*
 * Prepares an export before packaging. For an EAR root, it gathers the referenced module projects,
 * generates annotation manifests, and recreates a temporary EAR directory holding copies of the
 * EAR descriptors. Otherwise it works on the root project alone, with no manifests and a null
 * temporary path. The assembler then runs for every project, and only after that the compiler. Any
 * failure is logged and rethrown as an ExecutionException, and undo and redo are refused.
 */
package com.bea.workshop.webservices.export;

import com.bea.workshop.common.util.fileio.EclipseFileUtil;
import com.bea.workshop.common.util.logging.LoggingService;
import com.bea.workshop.common.util.wtp.WtpProjectUtil;
import com.bea.workshop.controls.core.publish.AssemblyConfig;
import com.bea.workshop.controls.core.publish.PreExportAssembler;
import com.bea.workshop.webservices.core.publish.PreExportCompiler;
import com.bea.workshop.wls.core.WlsEarUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.wst.common.componentcore.resources.IVirtualComponent;
import org.eclipse.wst.common.componentcore.resources.IVirtualReference;
import org.eclipse.wst.common.frameworks.datamodel.AbstractDataModelOperation;
import org.eclipse.wst.common.frameworks.datamodel.IDataModel;

public class PreExportOperation extends AbstractDataModelOperation {
  public boolean canRedo() {
    return false;
  }

  public boolean canUndo() {
    return false;
  }

  public IStatus execute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
    try {
      IDataModel model = getDataModel();
      IVirtualComponent rootComponent = (IVirtualComponent) model.getProperty("IJ2EEComponentExportDataModelProperties.COMPONENT");
      Collection<IProject> projects = new ArrayList<IProject>();
      IProject rootProject = rootComponent.getProject();
      IProject earProject = null;

      if (WtpProjectUtil.isEarProject(rootProject)) {
        earProject = rootProject;
        // All direct module references are added; createAnnotationManifests itself filters for
        // controls web projects.
        projects.addAll(getProjectsForModules(rootComponent));
      } else {
        projects.add(rootProject);
      }

      if (earProject != null) {
        new AnnotationManifestBuilder().createAnnotationManifests(projects, earProject);
      }

      // Null when no EAR is exported, and passed on as such to the assembler.
      IPath pathToTempEarRoot = createDeployDir(earProject);

      for (IProject project : projects) {
        PreExportAssembler.buildProject(earProject, project, pathToTempEarRoot, monitor);
      }

      // Compilation starts only after every project has been assembled.
      for (IProject project : projects) {
        PreExportCompiler.buildProject(project, monitor);
      }

      return OK_STATUS;
    } catch (Exception e) {
      LoggingService.logException(ArchivePlugin.getDefault(), e);
      throw new ExecutionException(Messages.getString("PreExportOperation.0"), e); //$NON-NLS-1$
    }
  }

  /** This is a temporary META-INF location the EAR descriptors are copied to before the packaging process.
   * @return IPath pathToTempMetainf
   */
  public static IPath getEarMetaInfTempDir() {
    // PostExportOperation deletes the parent of this folder once the export ends.
    return AssemblyConfig.getAssemblyMetadataTempDir("/temp/META-INF");
  }

  /**
   * An existing temporary directory is deleted and checked again, so stale files from an earlier
   * export cannot leak into this one; a leftover directory aborts with an IOException.
   */
  private IPath createDeployDir(IProject earProject) throws IOException {
    IPath pathToTempEarRoot = null;

    if (earProject != null) {
      IPath pathToTempMetainf = getEarMetaInfTempDir();
      pathToTempEarRoot = pathToTempMetainf.removeLastSegments(1);

      File temp = pathToTempEarRoot.toFile();

      if (temp.exists())
        EclipseFileUtil.deleteFile(temp);

      if (temp.exists()) {
        throw new IOException("Couldn't delete temp dir: " + temp.getCanonicalPath()); //$NON-NLS-1$
      }

      // Creates META-INF and any missing parents before the descriptors are copied.
      pathToTempMetainf.toFile().mkdirs();

      IFolder earContent = WlsEarUtil.getEarContentFromEarProject(earProject);
      copyDescriptor(pathToTempMetainf, earContent, "application.xml"); //$NON-NLS-1$
      copyDescriptor(pathToTempMetainf, earContent, "weblogic-application.xml"); //$NON-NLS-1$
    }

    return pathToTempEarRoot;
  }

  /**
   * A descriptor that is absent from the EAR content's META-INF is skipped silently.
   */
  private static void copyDescriptor(IPath pathToMetainf, IFolder earContent, String filename) throws IOException {

    IFile descriptor = earContent.getFile(new Path("META-INF/" + filename));

    if (descriptor.exists()) {
      File dest = pathToMetainf.append(filename).toFile();
      EclipseFileUtil.copyFile(descriptor.getLocation().toFile(), dest);
    }
  }

  /**
   * Returns one project for each direct reference, in reference order.
   */
  private static Collection<IProject> getProjectsForModules(IVirtualComponent component) {
    Collection<IProject> projects = new ArrayList<IProject>();
    IVirtualReference[] refs = component.getReferences();

    for (IVirtualReference ref : refs) {
      projects.add(ref.getReferencedComponent().getProject());

    }

    return projects;
  }
}
