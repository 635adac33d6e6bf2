/*
 * Builds output names by inserting the extension in params[0] before each file's last extension,
 * inside the optional directory params[1]. Names without a dot are not mapped. They are gathered
 * and reported together in one exception, so a partial map is never returned.
 */
package com.braneria.encc;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddSubExtensionNaming implements OutputNamingStrategy {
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
      List<File> badFiles=new ArrayList<File>();
      for (File f:files) {
        String inputName=f.getName();
        int pos=inputName.lastIndexOf(".");
        if (pos==-1) {
          badFiles.add(f);
          continue;
        }
        // Example: report.txt with ".utf8" gives report.utf8.txt, because the dot at pos stays
        // with the old extension.
        String outputName=
          inputName.substring(0,pos)+
          ext+inputName.substring(pos);
        ret.put(f,
                new File(outDir,outputName));
      }
      // Each bad name is followed by a newline, so the message lists one file per line.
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
