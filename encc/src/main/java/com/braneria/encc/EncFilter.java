/*
 * Streams text from an input stream to an output stream, decoding with one charset name and
 * encoding with another. Before any stream is touched, run refuses the encodings in _crippled
 * unless the class com.braneria.encc.Verify can be loaded. The refused name is thrown inside a
 * CrippledException.
 */
package com.braneria.encc;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.HashSet;
import java.util.Set;

public class EncFilter {
  private static final int DEFAULT_BUFFER_SIZE = 1024;
  
  /**
   * Matched by exact, case-sensitive string against the names passed to run.
   */
  private Set<String> _crippled=new HashSet<String>();
  public EncFilter() {
    _crippled.add("UTF-8");
    _crippled.add("UTF-16");
    _crippled.add("UTF-16BE");
    _crippled.add("UTF-16LE");
    _crippled.add("Unicode");
  }

  public void run(String encIn,
                  String encOut,
                  InputStream in,
                  OutputStream out,
                  int buffer)
    throws IOException, CrippledException
    {
      Reader reader=null;
      Writer writer=null;
      // encodings in _crippled are only usable when the Verify class is present
      if (_crippled.contains(encIn)) {
        try {
          Class.forName("com.braneria.encc.Verify");
        } catch (ClassNotFoundException e) {
          throw new CrippledException(encIn);
        }
      };
      if (_crippled.contains(encOut)) {
        try {
          Class.forName("com.braneria.encc.Verify");
        } catch (ClassNotFoundException e) {
          throw new CrippledException(encOut);
        }
      };
      try {
        // A positive buffer sizes both buffered streams and the copy chunk. Zero or less keeps the
        // default buffer sizes and uses a 1024-char chunk.
        if (buffer>0) {
          reader=new BufferedReader(new InputStreamReader(in,encIn),
                                    buffer);
          writer=new BufferedWriter(new OutputStreamWriter(out,encOut),
                                    buffer);
        } else {
          reader=new BufferedReader(new InputStreamReader(in,encIn));
          writer=new BufferedWriter(new OutputStreamWriter(out,encOut));
          buffer=DEFAULT_BUFFER_SIZE;
        }
        char[] chars=new char[buffer];
        int len;
        // Copies chunk by chunk until read returns -1; len can be smaller than the array, so only
        // len chars are written.
        while ((len=reader.read(chars,0,buffer))!=-1) {
          writer.write(chars,0,len);
        }
      } finally {
        // The nested finally closes the writer, which flushes pending output, even if closing the
        // reader throws. Both closes also close the caller's streams.
        try {
          if (reader!=null) {
            reader.close();
          }
        } finally {
          if (writer!=null) {
            writer.close();
          }
        }
      }
    }
}
