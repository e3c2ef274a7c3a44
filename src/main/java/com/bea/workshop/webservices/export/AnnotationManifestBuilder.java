/*
 * Generates annotation manifests by loading a processor class reflectively inside short-lived
 * class loaders and calling its static processUtility, processEar or processWar methods. When an
 * EAR project is given, each controls utility project it references is processed first through its
 * own assembly class loader, which also collects those projects' output folders and classpaths.
 * The EAR is then processed with a loader built from those classpaths whose parent is the server
 * runtime loader. Each controls web project follows, with the utility folders already handled for
 * the EAR removed and a loader whose parent holds the controls and runtime classpaths. The thread
 * context class loader is swapped for each call and restored afterwards, and every loader is
 * closed once its call ends.
 */
package com.bea.workshop.webservices.export;

import com.bea.workshop.common.util.ResourceLoader;
import com.bea.workshop.common.util.classloader.ClosableClassLoader;
import com.bea.workshop.common.util.classloader.JarClassLoader;
import com.bea.workshop.common.util.jdt.ClasspathUtil;
import com.bea.workshop.common.util.logging.LoggingService;
import com.bea.workshop.common.util.wtp.WtpProjectUtil;
import com.bea.workshop.controls.core.ControlsProjectUtil;
import com.bea.workshop.controls.core.apt.classpath.BeehiveAptClassPath;
import com.bea.workshop.controls.core.apt.classpath.EclipseProjectClasspath;
import com.bea.workshop.controls.core.publish.ClassPathBuilder;
import com.bea.workshop.controls.core.publish.ControlsClassLoaders;
import com.bea.workshop.web.project.core.util.WebProject;
import com.bea.workshop.web.project.core.util.WebProjectManager;
import com.bea.workshop.wls.core.WlsEarUtil;
import com.bea.workshop.wls.core.WlsRuntimeClassLoader;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.wst.common.componentcore.ComponentCore;
import org.eclipse.wst.common.componentcore.resources.IVirtualComponent;
import org.eclipse.wst.common.componentcore.resources.IVirtualReference;

/** Generates the annotation manifests for the controls utility projects, the EAR and the web projects being exported.
 * The {@link ClassLoader}s used for this are created on a temporary basis and closed once the manifest is generated.
 * For the web projects a combined classloader of the format "user classpath first, weblogic last" is used.
 */
public class AnnotationManifestBuilder  {
	/**
	 * Fully qualified name of the processor, loaded only through the temporary loaders so it
	 * resolves against the project classpath and not this plugin's.
	 */
	private static final String ANNOTATION_MANIFEST_PROCESSOR = "weblogic.controls.properties.AnnotationManifestProcessor";
	private static final ResourceLoader resourceLoader = new ResourceLoader(AnnotationManifestBuilder.class) ;                                                                                    

	/**
	 * With a null earProject the EAR step is skipped and only the web projects are processed. EAR
	 * utility output folders are kept so the web step can leave them out.
	 */
	public void createAnnotationManifests(Collection<IProject> projects, IProject earProject) throws AnnotationManifestGenerationFailedException {
		Collection<File> earUtilityClasses = new ArrayList<File>();
		
		if (earProject != null) {
			IFolder earContent = WlsEarUtil.getEarContentFromEarProject(earProject);
			
			Set<String> classPaths = new HashSet<String>();
			List<IProject> earUtils = new ArrayList<IProject>();
			// Runs processUtility on each referenced controls utility project, fills classPaths
			// and earUtils as a side effect, and returns their output folders.
			earUtilityClasses.addAll(getReferencedUtilityProjectClassOutputDirs(earProject, classPaths, earUtils));
			
			File earContentFile = earContent.getLocation().toFile();
			// APP-INF/lib and APP-INF/classes are resolved from folder handles, so they need not
			// exist on disk yet.
			File appInfLib = earContent.getFolder("APP-INF/lib").getLocation().toFile();
			File appInfClasses = earContent.getFolder("APP-INF/classes").getLocation().toFile();
	
			
			
			// Loader entries are each utility's JDT classpath followed by the ClassPathBuilder
			// paths gathered above; duplicates are not removed.
			List<File> files = new ArrayList<File>();			
			for (IProject earUtil: earUtils) {
				IJavaProject utiljp = JavaCore.create(earUtil);
				
				List<IPath> cp;
			        try {
					cp = ClasspathUtil.createClasspath(utiljp);
				} catch (JavaModelException e) {
					// A single failing utility classpath aborts the whole generation, since
					// nothing is caught here.
					throw new AnnotationManifestGenerationFailedException(e, "Java model exception creating annotation manifest, perhaps there are compile errors?");
				}
				for (IPath path: cp) {
					files.add(path.toFile());
				}
			}
			JarClassLoader cl = null;
			try {
				for (String path: classPaths) {
					files.add(new File(path));
				}
				
				ClassLoader wlsClassLoader = earProject.getProject().getAdapter(WlsRuntimeClassLoader.class);
				cl = new JarClassLoader(files, wlsClassLoader);
				invokeProcess(cl, "processEar", earProject, earUtilityClasses, earContentFile, appInfLib, appInfClasses);
			} finally {
				// Closed in finally so the jars it opened are released even when processEar fails.
				if (cl != null) cl.close();
			}
		}
		
		for (IProject project : projects) {
			WebProject webProject = WebProjectManager.getWebProject(project);
			// Projects lacking a web module or the controls nature are skipped.
			if (webProject.containsWebModule() && ControlsProjectUtil.isControlsProject(project)) {

			IContainer webContentRoot = webProject.getWebAppRootContainer();			
			
				List<IProject> warUtils = new ArrayList<IProject>();
				// A null classPaths set skips classpath gathering. Utility projects shared with
				// the EAR are still run through processUtility again; only their folders are
				// dropped on the next line.
				Collection<File> utilityClasses = getReferencedUtilityProjectClassOutputDirs(project, null, warUtils);
				
				// leave out the utility classes that were already handled for the ear
				utilityClasses.removeAll(earUtilityClasses);
		
				File webDir = webContentRoot.getLocation().toFile();
				File webInfLib = webContentRoot.getFolder(new Path("WEB-INF/lib")).getLocation().toFile();
	
				JarClassLoader cl = null;
				try {
					File webInfClasses = getClassesDir(project);
					cl = combinedClassLoaderWithWeblogicLast(JavaCore.create(project));
					invokeProcess(cl, "processWar", project, utilityClasses, webDir, webInfLib, webInfClasses);
				} catch (Exception e) {
					throw new AnnotationManifestGenerationFailedException(e, Messages.getString("AnnotationManifestBuilder.annotation.manifest.generation.failed"));
				}
				finally {
					// Both the user-classpath loader and the controls/runtime parent built by
					// combinedClassLoaderWithWeblogicLast are closed.
					if (cl != null) {
						cl.close();
						((ClosableClassLoader) cl.getParent()).close();
					}
				}
			}
		}
	}
	
    /**
     * Builds two levels: a parent over the controls APT classpath followed by the runtime URLs, so
     * controls entries come before runtime entries in its search order, and a child JarClassLoader
     * over the project's own classpath. Any failure becomes an unchecked RuntimeException.
     */
    private JarClassLoader combinedClassLoaderWithWeblogicLast(IJavaProject project)
    {
        try
        {
            List<URL> urls = BeehiveAptClassPath.getControlsAptClassPathAsUrls(new EclipseProjectClasspath(project.getProject()));
            WlsRuntimeClassLoader wlsRuntimeClassLoader = project.getProject().getAdapter(WlsRuntimeClassLoader.class);
            urls.addAll(Arrays.asList(wlsRuntimeClassLoader.getURLs()));
            // The system class loader is the parent, so plugin classes of the workbench are not
            // visible through this chain.
            ClosableClassLoader controlsAndWlsRuntimeClassLoaderWithWlsRuntimeLast = new ClosableClassLoader(urls.toArray(new URL[0]), ClassLoader.getSystemClassLoader());
            List<File> userCp= new ArrayList<File>();
        	Set<String> paths = new ClassPathBuilder().buildClassPath(project);
        	for (String path : paths) {
        	    userCp.add(new File(path));
        	}
            return new JarClassLoader(userCp, controlsAndWlsRuntimeClassLoaderWithWlsRuntimeLast);
        }
        catch(Exception e)
        {
            throw new RuntimeException(e);
        }
    }

	private void invokeProcess(ClassLoader cl, String method, IProject project, Collection<File> utilityClasses, File contentDir, File infLib, File infClasses) throws AnnotationManifestGenerationFailedException {		
	        ClassLoader originalContextCL = Thread.currentThread().getContextClassLoader();
		try {
                	Thread.currentThread().setContextClassLoader(cl);			
                	Class processor = cl.loadClass(ANNOTATION_MANIFEST_PROCESSOR);
			Method impl = processor.getMethod(method, 
					new Class[] {File.class, Collection.class, File.class, File.class, ClassLoader.class});
			// Argument order differs from this method's parameter order: the processor receives
			// lib folder, utility folders, classes folder, content folder and the loader.
			impl.invoke(null, new Object[] {infLib, utilityClasses, infClasses, contentDir, cl});
			// Refreshing makes the workspace notice files the processor wrote directly to disk.
			project.refreshLocal(IResource.DEPTH_INFINITE, null);
		} catch (ClassNotFoundException e) {
                        // A missing processor class is not an error: generation is skipped and the
                        // export continues.
                        LoggingService.logWarning(ArchivePlugin.getDefault(), "Skipping Annotation Manifest Generation since control " +
                        		                                                     "required classes are not on the build path.") ;
                        return ;
		} catch (Exception e) {
			throw new AnnotationManifestGenerationFailedException(e, Messages.getString("AnnotationManifestBuilder.annotation.manifest.generation.failed"));
		} finally {
                        // Restored in finally so the calling thread never keeps the temporary
                        // loader after it is closed.
                        Thread.currentThread().setContextClassLoader(originalContextCL);
		}
	}

	/**
	 * Only direct references that are both utility and controls projects count. referencedUtils
	 * must be non-null; classPaths may be null. Folders come back in reference order.
	 */
	public final List<File> getReferencedUtilityProjectClassOutputDirs(IProject project, Set<String> classPaths, List<IProject> referencedUtils) throws AnnotationManifestGenerationFailedException {
		List<File> classesDirs = new ArrayList<File>();
		
		IVirtualComponent comp = ComponentCore.createComponent(project);
		
		if (comp != null) {
			for (IVirtualReference ref : comp.getReferences()) {
				IVirtualComponent referencedComponent = ref.getReferencedComponent();
				if (referencedComponent != null) {
					IProject referencedProject = referencedComponent.getProject();
					// also check to see if it is a controls project - only process utility classes for utility projects with controls
					if (WtpProjectUtil.isUtilityProject(referencedProject) && ControlsProjectUtil.isControlsProject(referencedProject)) {
						processUtilityProject(referencedProject, classPaths, classesDirs);
						referencedUtils.add(referencedProject);
					}
				}
			}
		}
		return classesDirs;
	}

	private void processUtilityProject(IProject utilProject, Set<String> classPaths, List<File> classesDirs) throws AnnotationManifestGenerationFailedException {
	        ClassLoader originalContextCL = Thread.currentThread().getContextClassLoader();
		ClosableClassLoader cl = null;
		try {
			File outputDirAsFile = getClassesDir(utilProject);
	
			// The output folder is added before processing, so it is listed even though processing
			// may still fail.
			classesDirs.add(outputDirAsFile);
	
			IJavaProject javaProject = JavaCore.create(utilProject);
			
			if (classPaths != null) {
				classPaths.addAll(new ClassPathBuilder().buildClassPath(javaProject));
			}
			
			cl = ControlsClassLoaders.createAssemblyClassLoader(javaProject);
			Class processor = cl.loadClass(ANNOTATION_MANIFEST_PROCESSOR);
			Method impl = processor.getMethod("processUtility", new Class[] {Collection.class, File.class, ClassLoader.class});
		        Thread.currentThread().setContextClassLoader(cl);			
			// An empty collection is passed as the utility list, so a utility is processed against
			// its own output folder alone.
			impl.invoke(null, new Object[] {new ArrayList<File>(), outputDirAsFile, cl});
			utilProject.refreshLocal(IResource.DEPTH_INFINITE, null);
		} catch (Exception e) {
			throw new AnnotationManifestGenerationFailedException(e, resourceLoader.resource("AnnotationManifestBuilder.annotation.manifest.generation.failed", new Object[0] )); 
		} finally {
                        Thread.currentThread().setContextClassLoader(originalContextCL);
			// Closed after the context loader is reset, keeping the thread from pointing at a
			// closed loader.
			if (cl != null) cl.close();
		}	
	}
	/**
	 * The JDT output location is a workspace-relative path; resolving it as a workspace folder and
	 * taking its location yields the file-system directory.
	 */
	private static File getClassesDir(IProject project) throws JavaModelException {
		// get the workspace-relative path for the project's output folder
		IJavaProject javaProject = JavaCore.create(project);
		IPath fullOutputPath = javaProject.getOutputLocation();
		// get an IFolder instance for the output location
		IWorkspace ws = ResourcesPlugin.getWorkspace();
		IFolder outputFolder= ws.getRoot().getFolder(fullOutputPath);
		// get the actual file
		return outputFolder.getLocation().toFile();
	}
}
