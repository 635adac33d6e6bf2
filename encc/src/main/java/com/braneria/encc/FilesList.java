/*
 * Read-only text area that holds a chosen set of files and shows one file name per line, without
 * directories.
 */
package com.braneria.encc;

import java.io.File;

import javax.swing.JTextArea;

public class FilesList extends JTextArea {
  public FilesList() {
    setEditable(false);
  }
  private File[] _files=new File[0];
  public void setFiles(File[] files) {
    _files=files;
    StringBuilder buf=new StringBuilder();
    for (int i=0;i<files.length;i++) {
      buf.append(files[i].getName());
      buf.append("\n");
    }
    setText(buf.toString());
  }
  public void clearFiles() {
    setFiles(new File[0]);
  }
  /**
   * Returns the stored array itself, not a copy.
   */
  public File[] getFiles() {
    return _files;
  }
  public int countFiles() {
    return _files.length;
  }
}
