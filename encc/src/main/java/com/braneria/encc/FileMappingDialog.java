/*
 * Modal dialog that shows a table of input files beside the output files they will be written to,
 * and records whether the user pressed ok or cancel. Callers set the map with setFiles, then call
 * build, show the dialog, and read shouldRun after it closes.
 */
package com.braneria.encc;

import com.braneria.common.BundleUtil;
import com.braneria.common.CollectionsUtil;
import com.braneria.common.swing.AppDefaults;
import com.braneria.common.swing.Command;
import com.braneria.common.swing.SwingUtil;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class FileMappingDialog extends JDialog {
  private Map<File,File> _files;
  private ResourceBundle _bundle=BundleUtil.getBundle(FileMappingDialog.class);
  public FileMappingDialog(Frame owner) {
    super(owner);
  }
  /**
   * Stays false unless ok is pressed, so closing the window counts as cancel.
   */
  private boolean _runIt=false;
  public void setFiles(Map<File,File> m) {
    _files=m;
  }
  public boolean shouldRun() {
    return _runIt;
  }

  public void build() {
    setTitle(_bundle.getString("title"));
    setModal(true);
    AppDefaults defaults=new AppDefaults(FileMappingDialog.class);
    Box box=Box.createVerticalBox();
    getContentPane().add(box);
    Object[] columnHeads={_bundle.getString("in-column"),
                          _bundle.getString("out-column")};
    // The table reads _files here, so setFiles must be called before build.
    JTable table=new JTable(CollectionsUtil.tuples(_files),
                                      columnHeads);
    JScrollPane scroll=new JScrollPane(table);
    box.add(scroll);
    JButton ok=new JButton(new Command(this,"ok",defaults));
    JButton cancel=new JButton(new Command(this,"cancel",defaults));
    box.add(SwingUtil.okButtonPanel(cancel,ok));
  }
  public void ok(ActionEvent ev) {
    done(true);
  }
  public void cancel(ActionEvent ev) {
    done(false);
  }
  /**
   * Disposing closes the modal dialog, which lets the caller's blocking setVisible(true) return so
   * it can read shouldRun.
   */
  public void done(boolean runIt) {
    _runIt=runIt;
    dispose();
  }
}
