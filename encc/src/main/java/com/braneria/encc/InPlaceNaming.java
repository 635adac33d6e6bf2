/*
 * Chooses output files for converting files in place. With no directory in params[0], each input
 * gets a new temporary file beside it, marked for deletion at JVM exit. With a directory, outputs
 * keep their names inside it.
 */
package com.braneria.encc;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class InPlaceNaming implements OutputNamingStrategy {
  public Map<File,File> getOutputFiles(File[] files,Object... params)
    throws OutputNamingException
    {
      Map<File,File> ret=new HashMap<File,File>();
      if (params.length==0||params[0]==null) {
        for (File f:files) {
          try {
            File t=File.createTempFile("enc","enc",f.getParentFile());
            t.deleteOnExit();
            ret.put(f,t);
          } catch (IOException e) {
            // The first temporary file that cannot be created aborts the whole mapping.
            throw new OutputNamingException("cant-create-file",
                                            f,
                                            e.getMessage());
          }
        }
      } else {
        File outputDir=(File)params[0];
        for (File f:files) {
          ret.put(f,new File(outputDir,f.getName()));
        }
      }
      return ret;
    }
}
