/*
 * Holds user settings in public fields and persists them as a properties file named .encc in the
 * user's home directory. load reads that file and calls setDefaults when it cannot be read. save
 * writes the fields back, and trySave does the same but only prints I/O errors. Each of the three
 * extension maps is flattened into keys carrying its own prefix, so every map entry becomes one
 * property.
 */
package com.braneria.encc;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class Config {
  public void load() {
    Properties p;
    // Any I/O failure, including a missing file on first run, leads to setDefaults instead.
    // Defaults are seeded only then, so a readable file with no extension keys leaves the maps
    // empty.
    try (FileInputStream in=new FileInputStream(getFile())) {
      p=new Properties();
      p.load(in);
    } catch (IOException e) {
      setDefaults();
      return;
    }
    encIn=p.getProperty("encIn","Windows");
    encOut=p.getProperty("encOut","UTF-8");
    inputDir=p.getProperty("inputDir");
    outputDir=p.getProperty("outputDir");
    regexIn=p.getProperty("regexIn");
    regexOut=p.getProperty("regexOut");
    newFile=p.getProperty("newFile");
    // Splits keys on their prefix: addExtension.UTF-8=.utf8 puts UTF-8 -> .utf8 into addExtension.
    // Keys that match none of the three prefixes are skipped by this loop.
    Enumeration en=p.propertyNames();
    while (en.hasMoreElements()) {
      String n=(String)en.nextElement();
      if (n.startsWith("addSubExtension.")) {
        addSubExtension.put(n.substring("addSubExtension.".length()),
                            p.getProperty(n));
      } else if (n.startsWith("addExtension.")) {
        addExtension.put(n.substring("addExtension.".length()),
                            p.getProperty(n));
      } else if (n.startsWith("changeExtension.")) {
        changeExtension.put(n.substring("changeExtension.".length()),
                            p.getProperty(n));
      }
    }
    manuallySetOutputDirectory=Boolean.parseBoolean
      (p.getProperty("manuallySetOutputDirectory","false"));
    appendIfAbsent=Boolean.parseBoolean
      (p.getProperty("appendIfAbsent","true"));
    dontWarnAboutInPlace=Boolean.parseBoolean
      (p.getProperty("dontWarnAboutInPlace","false"));
    // A non-numeric radioChoice falls back to RADIO_ADD_SUB instead of failing the load.
    try {
      radioChoice=Integer.parseInt(p.getProperty
                                   ("radioChoice",
                                    String.valueOf(RADIO_ADD_SUB)));
    } catch (NumberFormatException e) {
      radioChoice=RADIO_ADD_SUB;
    }
  }

  public void setDefaults() {
    encIn="Windows";
    encOut="UTF-8";
    manuallySetOutputDirectory=false;
    appendIfAbsent=true;
    radioChoice=RADIO_ADD_SUB;
    dontWarnAboutInPlace=false;
    // Each display or charset name gets the same suffix in all three maps, so Windows and
    // windows-1250 both map to .win.
    for (String[] pair:
           new String[][]
           {{"Windows",".win"},
             {"windows-1250",".win"},
             {"Mac",".mac"},
             {"x-MacRoman",".mac"},
             {"UTF-8",".utf8"},
             {"Unicode",".uni"},
             {"UTF-16",".uni"},
             {"UTF-16BE",".uni"},
             {"UTF-16LE",".uni"},
             {"US-ASCII",".asc"}
           }) {
      addSubExtension.put(pair[0],pair[1]);
      addExtension.put(pair[0],pair[1]);
      changeExtension.put(pair[0],pair[1]);
    }
  }

  public void trySave() {
    try {
      save();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }
  
  public void save() throws IOException {
    Properties p=new Properties();
    p.setProperty("encIn",encIn);
    p.setProperty("encOut",encOut);
    // inputDir is written without a null guard, unlike the optional fields below, so it must be
    // set before save; Properties rejects null values.
    p.setProperty("inputDir",inputDir);
    if (outputDir!=null) {
      p.setProperty("outputDir",outputDir);
    }
    p.setProperty("manuallySetOutputDirectory",
                  String.valueOf(manuallySetOutputDirectory));
    p.setProperty("radioChoice",
                  String.valueOf(radioChoice));
    p.setProperty("appendIfAbsent",
                  String.valueOf(appendIfAbsent));
    if (regexIn!=null) {
      p.setProperty("regexIn",regexIn);
    }
    if (regexOut!=null) {
      p.setProperty("regexOut",regexOut);
    }
    if (newFile!=null) {
      p.setProperty("newFile",newFile);
    }
    p.setProperty("dontWarnAboutInPlace",
                  String.valueOf(dontWarnAboutInPlace));

    for (Map.Entry<String,String> ent:addSubExtension.entrySet()) {
      p.setProperty("addSubExtension."+ent.getKey(),ent.getValue());
    }
    for (Map.Entry<String,String> ent:addExtension.entrySet()) {
      p.setProperty("addExtension."+ent.getKey(),ent.getValue());
    }
    for (Map.Entry<String,String> ent:changeExtension.entrySet()) {
      p.setProperty("changeExtension."+ent.getKey(),ent.getValue());
    }
    
    // The stream is closed even if store throws, and the exception propagates to the caller.
    try (FileOutputStream out=new FileOutputStream(getFile())) {
      p.store(out,"");
    }
  }
  
  File getFile() {
    return new File(new File(System.getProperty("user.home")),".encc");
  }

  /**
   * Codes for the naming choice held in radioChoice. They are persisted as plain integers, so
   * renumbering them changes what saved files mean.
   */
  public static final int RADIO_ADD_SUB=1;
  public static final int RADIO_ADD=2;
  public static final int RADIO_CHANGE=3;
  public static final int RADIO_NEW_FILE=4;
  public static final int RADIO_REGEX=5;
  public static final int RADIO_IN_PLACE=6;  
  
  public String encIn,encOut,inputDir,outputDir,regexIn,regexOut;
  public boolean manuallySetOutputDirectory;
  public int radioChoice;
  public boolean appendIfAbsent;
  /**
   * Keyed by encoding name, valued by the suffix that the matching naming mode uses for that
   * encoding.
   */
  public Map<String,String> addSubExtension=new HashMap<String,String>();
  public Map<String,String> addExtension=new HashMap<String,String>();
  public Map<String,String> changeExtension=new HashMap<String,String>();
  public String newFile;
  public boolean dontWarnAboutInPlace;
}
