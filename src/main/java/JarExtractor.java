/*
 * Copies each jar entry whose path lacks META-INF into a file under an output directory, printing
 * a line per file written. The constructor and setJarName open the JarFile, and extract reads it,
 * then closes it in its finally block. A second extract therefore needs setJarName or setJarFile
 * first. Entry names are appended to outputDir as plain strings, and resolveEntry checks each
 * result before anything is written.
 */
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/** Jar Extractor - Extracts files from a jar file into an output directory.
  * After construction, just call .extract(). You can use get/set
  * methods to change the jar and output directory.
  */
public class JarExtractor
{
  
  private String jarName;     // Name of jar to extract.
  private JarFile jarFile;    // JarFile object to manipulate the jar.
  private String outputDir;   // The output directory.
  
  public JarExtractor(String jarName, String outputDir)
    throws Exception
  {
    this.jarName = jarName;
    this.outputDir = outputDir;
    
    jarFile = new JarFile(this.jarName); 
  }
  
 
  public void extract()
    throws Exception
  {
  
    try {
      
      Enumeration<JarEntry> enumEntry = jarFile.entries(); 
      
      JarEntry entry=null;
      
      while (enumEntry.hasMoreElements()) {
        
        entry=enumEntry.nextElement();
        
        if (entry != null) {  
          // Any entry whose path contains META-INF anywhere is skipped, not only the top-level
          // manifest folder.
          if (!entry.getName().contains("META-INF")) {
            
            File target = resolveEntry(entry.getName());
            
            if (entry.isDirectory()) {
              // mkdir creates only one level, so a directory entry relies on its parent already
              // existing, and file entries never create missing parents.
              target.mkdir();
              continue;
            }//end-if
            
            InputStream in = jarFile.getInputStream(entry);
            
            try {

              FileOutputStream out = new FileOutputStream(target);
              
              try {

                byte[] buffer = new byte[1024];
                int len;
                while ((len = in.read(buffer)) != -1) {
                  out.write(buffer, 0, len);
                }
                
                System.out.println(outputDir + entry.getName() + " extracted.");

              } finally {
                out.close();
              }
            } finally {
              in.close();
            }
            
                
          }//end-if  
        }//end-if
        
      }//end-while
      
        
    } finally {
      jarFile.close();
      System.out.println(jarName + " closed.");
    }
    
    
    
  }//end-extract
  
  private File resolveEntry(String name) throws IOException {
    // Appending "x" and taking the parent yields the directory outputDir names: "out/" gives
    // "out", while "out" has no parent and falls back to the working directory.
    File parent = new File(outputDir + "x").getParentFile();
    File base = (parent == null ? new File(".") : parent).getCanonicalFile();
    File target = new File(outputDir + name).getCanonicalFile();
    // Canonical paths resolve ".." segments, so an entry like "../a" that leaves base throws
    // instead of being written.
    if (!target.toPath().startsWith(base.toPath())) {
      throw new IOException("Jar entry outside output directory: " + name);
    }
    return target;
  }
  
  public JarFile getJarFile() {
    return jarFile;
  }

  public void setJarFile(JarFile jarFile) {
    this.jarFile = jarFile;
  }

  public String getJarName() {
    return jarName;
  }

  public String getOutputDir() {
    return outputDir;
  }

  public void setOutputDir(String outputDir) {
    this.outputDir = outputDir;
  }

  public void setJarName(String jarName) throws IOException {
    this.jarName = jarName;
    jarFile = new JarFile(jarName);
  }

  
  
  
}
