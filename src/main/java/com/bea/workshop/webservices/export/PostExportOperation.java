/*
 * Finishes an export by copying generated build output into the archive staging area through the
 * export context's archive processor, then deleting the temporary EAR directory that
 * PreExportOperation creates. For an EAR root, every referenced module is processed, and if any of
 * them ran assembly, the temporary EAR root holding the copied descriptors is also copied onto the
 * EAR's staging location. Any other root is processed as a single module. Cleanup runs in finally,
 * so the temporary directory is removed even when copying throws, and a failed deletion is
 * ignored.
 */
package com.bea.workshop.webservices.export;

import com.bea.workshop.common.util.fileio.EclipseFileUtil;
import com.bea.workshop.common.wtp.java.core.export.IArchiveProcessor;
import com.bea.workshop.common.wtp.java.core.export.IExportContext;
import com.bea.workshop.controls.core.publish.AssemblyConfig;
import com.bea.workshop.webservices.core.util.WebServiceUtil;
import com.bea.workshop.wls.core.facets.WlsEarFacet;
import com.bea.workshop.wls.core.facets.WlsWebFacet;

import java.io.File;
import java.io.IOException;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.wst.common.componentcore.resources.IVirtualComponent;
import org.eclipse.wst.common.componentcore.resources.IVirtualReference;
import org.eclipse.wst.common.frameworks.datamodel.AbstractDataModelOperation;
import org.eclipse.wst.common.frameworks.datamodel.IDataModel;

/** This class is responsible for:
 * <ul>
 * <li>copying certain artifacts from output directories to staging directories</li>
 * <li>deleting temp directory used during packaging</li>
 * </ul>
 */
public class PostExportOperation extends AbstractDataModelOperation {

  public IStatus execute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
    try {
      IVirtualComponent component = getComponent();
      IProject rootProject = component.getProject();

      if (WlsEarFacet.isInstalled(rootProject)) {
        boolean childModuleAssemblyRan = false;

        // Process all referenced modules and copy resources
        IVirtualReference[] refs = component.getReferences();

        for (IVirtualReference ref : refs) {

          if (ref.getReferencedComponent() != null) {
            IProject project = ref.getReferencedComponent().getProject();
            processModule(project);
            // The flag only records whether any module needed assembly; the EAR copy runs once
            // after the loop.
            if (AssemblyConfig.assemblyShouldRun(project)) {
              childModuleAssemblyRan = true;
            }
          }
        }
        if (childModuleAssemblyRan) {
          processEar(rootProject);
        }
      } else {
        processModule(rootProject);
      }
    } finally {
      // Delete the temporary directory used during packaging
      IPath pathToTempMetainf = PreExportOperation.getEarMetaInfTempDir();
      // Dropping META-INF gives the temporary EAR root, the same directory PreExportOperation
      // recreates.
      IPath pathToTemp = pathToTempMetainf.removeLastSegments(1);
      File temp = pathToTemp.toFile();

      if (temp.exists()) {
        try {
          EclipseFileUtil.deleteFile(temp);
        } catch (IOException ioe) {
          // a failed deletion of the temp directory is ignored
        }
      }
    }

    // Returns OK whenever no exception escapes; exceptions from processing still propagate after
    // cleanup.
    return OK_STATUS;
  }

  private void processEar(IProject rootProject) {
    IDataModel model = getDataModel().getNestedModel("ExportDataModelProvider");
    IExportContext context = (IExportContext) model.getProperty("IWorkshopExportDataModelProperties.EXPORT_CONTEXT");
    IArchiveProcessor processor = context.getArchiveProcessor();
    IPath assemblyEarRoot = PreExportOperation.getEarMetaInfTempDir().removeLastSegments(1);
    String dest = processor.getTempLocationFor(rootProject);
    // The whole temporary EAR root, including META-INF with the descriptors, is copied to the
    // EAR's staging location.
    processor.copy(assemblyEarRoot.toString(), dest);

  }

  private void processModule(IProject project) {
    // Only web-facet projects are handled, and only when the nested export model exists; others
    // are left untouched.
    if (WlsWebFacet.isInstalled(project) && getDataModel().isNestedModel("ExportDataModelProvider")) {
      IDataModel model = getDataModel().getNestedModel("ExportDataModelProvider");
      IExportContext context = (IExportContext) model.getProperty("IWorkshopExportDataModelProperties.EXPORT_CONTEXT");
      IArchiveProcessor processor = context.getArchiveProcessor();

      if (AssemblyConfig.assemblyShouldRun(project)) {
        // Assembly output lands at the archive root.
        processor.copy(project, "build/weboutput", "");

      }
      if (WebServiceUtil.isWebServiceProject(project)) {
        processor.copy(project, "build/jws/weboutput", "");
        // Generated web service sources are staged under WEB-INF/classes.
        processor.copy(project, "build/jws/.src", "WEB-INF/classes");
      }
    }
  }

  private IVirtualComponent getComponent() {
    return (IVirtualComponent) model.getProperty("IJ2EEComponentExportDataModelProperties.COMPONENT");
  }
}
