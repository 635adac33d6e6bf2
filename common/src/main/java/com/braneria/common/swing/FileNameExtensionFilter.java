package com.braneria.common.swing;

import com.braneria.common.IOUtil;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import javax.swing.filechooser.FileFilter;

/**
 * Helper class for filtering files by extension, ignoring case.
 */
public class FileNameExtensionFilter extends FileFilter {
  private String _description;
  private Set<String> _extensions;
  
  public FileNameExtensionFilter(String description, String...extensions) {
    _description = description;
    _extensions = new HashSet<String>();
    // Extensions are stored lowercase and without a dot, e.g. "txt", because getExtension drops
    // the dot. Null entries are skipped.
    for (String s : extensions) if (s != null) _extensions.add(s.toLowerCase());
  }
  
  public boolean accept(File file) {
    // Directories pass, so the chooser can still open them. Other names without a dot are rejected.
    if (file.isDirectory()) return true;
    String ext = IOUtil.getExtension(file);
    if (ext != null) {
      return _extensions.contains(ext.toLowerCase());
    } else {
      return false;
    }
  }

  public String getDescription() {
    return _description;
  }
}
