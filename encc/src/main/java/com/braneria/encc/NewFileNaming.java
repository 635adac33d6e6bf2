/*
 * Names the output of a single input file: params[0] is the new name, trimmed, and params[1] is an
 * optional directory.
 */
package com.braneria.encc;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class NewFileNaming implements OutputNamingStrategy {
  public Map<File,File> getOutputFiles(File[] files,Object... params)
    throws OutputNamingException
    {
      // Checked before the name, so with two files the error is too-many-input-files even when no
      // name is given.
      if (files.length>1) {
        throw new OutputNamingException("too-many-input-files");
      }
      if (params==null||params.length==0||params[0]==null) {
        throw new OutputNamingException("no-new-name");
      }
      String newName=(String)params[0];
      File outDir=params.length>1?(File)params[1]:null;
      newName=newName.trim();
      if ("".equals(newName)) {
        throw new OutputNamingException("no-new-name");
      }
      Map<File,File> ret=new HashMap<File,File>();
      ret.put(files[0],new File(outDir,newName));
      return ret;
    }
}
