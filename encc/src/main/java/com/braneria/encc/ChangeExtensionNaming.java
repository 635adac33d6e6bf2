/*
 * Maps each input file to an output name whose last extension is replaced by params[0], inside
 * directory params[1]. The Boolean in params[2] decides whether a name with no dot gets the
 * extension appended or goes into a single missing-extension exception.
 */
package com.braneria.encc;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChangeExtensionNaming implements OutputNamingStrategy {
  public Map<File,File> getOutputFiles(File[] files,Object... params)
    throws OutputNamingException {
    Map<File,File> ret=new HashMap<File,File>();
    if (params==null||params.length==0||params[0]==null) {
      throw new OutputNamingException("no-extension");
    }
    String ext=(String)params[0];
    // params[1] and params[2] are read without a length check, so callers pass three values, and
    // params[2] must be a non-null Boolean to unbox.
    File outDir=(File)params[1];
    boolean appendIfAbsent=(Boolean)params[2];
    ext=ext.trim();
    if ("".equals(ext)) {
      throw new OutputNamingException("no-extension");
    }
    List<File> badFiles=new ArrayList<File>();
    for (File f:files) {
      String inputName=f.getName();
      int pos=inputName.lastIndexOf(".");
      if (pos==-1&&!appendIfAbsent) {
        badFiles.add(f);
        continue;
      }
      // Cutting at the full length keeps a dotless name whole: README with ".txt" gives
      // README.txt, while data.csv gives data.txt.
      if (pos==-1) {
        pos=inputName.length();
      }
      String outputName=
        inputName.substring(0,pos)+
        ext;
      ret.put(f,
              new File(outDir,outputName));
    }
    if (badFiles.size()>0) {
      StringBuilder buf=new StringBuilder();
      for (File f:badFiles) {
        buf.append(f.getName());
        buf.append("\n");
      }
      throw new OutputNamingException("missing-extension",
                                      buf.toString());
    }
    return ret;
  }
}
