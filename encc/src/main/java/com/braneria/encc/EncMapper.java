/*
 * Translates typed encoding aliases into Java charset names, ignoring case, and leaves unknown
 * names unchanged.
 */
package com.braneria.encc;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EncMapper {
  /**
   * Static, so all instances share one table filled at class load. Keys must be lower case because
   * get lowercases its input.
   */
  private static Map<String,String> _m=new HashMap<String,String>();
  static {
    _m.put("windows","windows-1250");
    _m.put("win","windows-1250");
    _m.put("mac","x-MacRoman");
    _m.put("apple","x-MacRoman");
    _m.put("utf8","UTF-8");
    _m.put("iso88591","ISO-8859-1");
    _m.put("unicode","UTF-16");
    _m.put("utf-16-byteordermark","UTF-16");
    _m.put("utf16be","UTF-16BE");
    _m.put("utf16le","UTF-16LE");
    _m.put("utf-16-bigendian","UTF-16BE");
    _m.put("utf-16-littleendian","UTF-16LE");
  }

  public List<String> getDisplay() {
    return Arrays.asList("Windows","UTF-8","Mac","Unicode","ISO-8859-1");
  }

  public String get(String s) {
    // Example: "UTF8" is lowercased to utf8 and maps to UTF-8, while "Cp1250" has no entry and is
    // returned as typed.
    String ret=_m.get(s.toLowerCase());
    if (ret==null) {
      return s;
    }
    return ret;
  }

  public Collection<String> getAliased() {
    return _m.values();
  }
}
