/*
 * Maps each input file to an output file named by appending the extension in params[0] to its
 * name, inside the optional directory params[1].
 */
package com.braneria.encc;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class AddExtensionNaming implements OutputNamingStrategy {
  public Map<File,File> getOutputFiles(File[] files,Object... params)
    throws OutputNamingException
    {
      Map<File,File> ret=new HashMap<File,File>();
      if (params==null||params.length==0||params[0]==null) {
        throw new OutputNamingException("no-extension");
      }
      String ext=(String)params[0];
      File outDir=params.length>1?(File)params[1]:null;
      ext=ext.trim();
      if ("".equals(ext)) {
        throw new OutputNamingException("no-extension");
      }
      for (File f:files) {
        // Example: notes.txt with ".win" becomes notes.txt.win; with a null outDir the result is
        // just that bare, relative name.
        ret.put(f,new File(outDir,f.getName()+ext));
      }
      return ret;
    }
}
