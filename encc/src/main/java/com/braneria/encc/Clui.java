/*
 * Command-line front end that converts text from one character encoding to another. run first
 * parses arguments into the encoding, stream and buffer fields, then hands them to an EncFilter
 * and turns its exceptions into exit status 1. Option values for encodings pass through EncMapper,
 * so aliases such as win or utf8 become charset names. Help, the encoding listings and every usage
 * error end the process with System.exit during parsing, so those paths never reach the filter.
 */
package com.braneria.encc;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.nio.charset.UnsupportedCharsetException;
import java.util.Iterator;
import java.util.SortedMap;

public class Clui {
  /**
   * The filter that does the conversion; setEncFilter replaces it and must be called before run.
   */
  private EncFilter _f=new EncFilter();
  public void setEncFilter(EncFilter f) {
    _f=f;
  }

  /**
   * Defaults used when -i or -o is absent; unlike option values, they are not passed through
   * EncMapper.
   */
  private String _encIn="Cp1250";
  private String _encOut="UTF-8";
  /**
   * Null until an argument names a stream; parseArgs falls back to standard input and output at
   * its end.
   */
  private InputStream _in=null;
  private OutputStream _out=null;
  /**
   * Zero tells the filter to use its own default buffer size.
   */
  private int _buffer=0;
  private EncMapper _encMapper=new EncMapper();

  public static void main(String args[]) {
    Clui me=new Clui();
    System.exit(me.run(args));
  }

  /**
   * Returns the exit status: 0 after a complete conversion, 1 when the filter refuses an encoding
   * or an I/O error occurs.
   */
  public int run(String args[]) {
    parseArgs(args);
    try {
      _f.run(_encIn,_encOut,_in,_out,_buffer);
      return 0;
    } catch (CrippledException e) {
      System.err.println
        ("Please register encc to use the "+e.getEncoding()+" encoding.");
      return 1;
    } catch (IOException e) {
      e.printStackTrace();
      return 1;
    }
  }
  
  /**
   * Reports a malformed buffer size, then exits with status 1 through usage.
   */
  public void carpBuffer() {
    System.err.println("Please use a number (e.g. 1024) for -b");
    System.err.println();
    usage();
  }

  /**
   * Scans args left to right. While options are allowed, the first bare name or a lone dash ends
   * them and becomes the input. After that, a free argument becomes the input if none is set, then
   * the output, and any further argument is a usage error.
   */
  public void parseArgs(String args[]) {
    int len=args.length;
    boolean inOptions=true;
    for (int i=0;i<len;i++) {
      String arg=args[i];
      if (inOptions) {
        if (arg.equals("--enc-in")) {
          if (i+1<len) {
            // ++i consumes the value, so the loop does not treat it as an argument.
            _encIn=_encMapper.get(args[++i]);
          } else {
            usage();
          }
        } else if (arg.equals("--enc-out")) {
          if (i+1<len) {
            _encOut=_encMapper.get(args[++i]);
          } else {
            usage();
          }
        } else if (arg.equals("--help")) {
          usage(System.out,0);
        } else if (arg.equals("--buffer")) {
          try {
            if (i+1<len) {
              _buffer=Integer.parseInt(args[++i]);
            } else {
              usage();
            }
          } catch (NumberFormatException e) {
            carpBuffer();
          }
        } else if (arg.startsWith("--buffer=")) {
          try {
            _buffer=Integer.parseInt
              (arg.substring("--buffer=".length()));
          } catch (NumberFormatException e) {
            carpBuffer();
          }
        } else if (arg.startsWith("--buffer")) {
          carpBuffer();
        } else if (arg.equals("--")) {
          inOptions=false;
        } else if (arg.equals("-")) {
          _in=System.in;
          inOptions=false;
        } else if (arg.startsWith("-")) {
          // Handles bundled single-letter flags, so -eE runs both listings. A flag that takes a
          // value (i, o, b) must be the last letter, so that its value can come from the next
          // argument; -ix therefore fails.
          int strlen=arg.length();
          char chars[]=arg.toCharArray();
          for (int j=1;j<strlen;j++) {
            char c=chars[j];
            switch (c) {
              // usage exits the process, so control never falls through into case 'i'.
              case 'h':
                usage(System.out,0);
              case 'i':
                if (j+1==strlen&&i+1<len) {
                  _encIn=_encMapper.get(args[++i]);
                } else {
                  usage();                
                }
                break;
              case 'o':
                if (j+1==strlen&&i+1<len) {
                  _encOut=_encMapper.get(args[++i]);
                } else {
                  usage();                
                }
                break;
              case 'e':
                printEncodings();
                break;
              case 'E':
                printMajorEncodings();
                break;
              case 'b':
                try {
                  if (j+1==strlen&&i+1<len) {
                    _buffer=Integer.parseInt(args[++i]);
                  } else {
                    usage();
                  }
                } catch (NumberFormatException e) {
                  carpBuffer();
                }
                break;
              default:
                usage();
            } // switch c
          } // for j
        } else {
          // A bare name ends option parsing and is opened as the input file; if it cannot be
          // opened, the trace is printed and the process exits with 1.
          inOptions=false;
          try {
            _in=new FileInputStream(arg);
          } catch (IOException e) {
            e.printStackTrace();
            System.exit(1);
          }
        } // arg switch 
      } else if (_in==null) {
        if (arg.equals("-")) {
          _in=System.in;
        } else {
          try {
            _in=new FileInputStream(arg);
          } catch (IOException e) {
            e.printStackTrace();
            System.exit(1);
          }
        }
      } else if (_out==null) {
        if (arg.equals("-")) {
          _out=System.out;
        } else {
          try {
            _out=new FileOutputStream(arg);
          } catch (IOException e) {
            e.printStackTrace();
            System.exit(1);
          }
        }
      } else {
        usage();
      }
    } // for i
    // Missing positional arguments default to the standard streams, so encc with no file names
    // works as a pipe filter.
    if (_in==null) _in=System.in;
    if (_out==null) _out=System.out;
  }

  /**
   * Exits with status 1 when the name is malformed or unsupported, and returns normally otherwise.
   */
  public void tryCharset(String charset) {
    try {
      Charset.forName(charset);
    } catch (IllegalCharsetNameException e) {
      e.printStackTrace();
      System.exit(1);
    } catch (UnsupportedCharsetException e) {
      e.printStackTrace();
      System.exit(1);
    }
  }

  public void usage() {
    usage(System.err,1);
  }

  public void usage(PrintStream out) {
    out.println("USAGE: encc [options] [in] [out]");
    out.println("options:");
    out.println("  -i --enc-in              The input encoding (default: Windows)");
    out.println("  -o --enc-out             The output encoding (default: UTF-8)");
    out.println("  -h --help                Print this message");
    out.println("  -e                       Print this message and all the supported encodings");
    out.println("  -E                       Print this message and the major supported encodings");
    out.println("  -b size --buffer=size    The buffer size");
    out.println("  --                       End options");
    out.println("in:    The file to read or - for stdin");
    out.println("out:   The file to write or - for stdout");
  }

  public void usage(PrintStream out,int exit) {
    usage(out);
    System.exit(exit);
  }

  /**
   * Lists every charset name the running JVM reports, in availableCharsets' sorted order, marking
   * with * those whose canEncode is false.
   */
  public void printEncodings() {
    usage(System.out);
    System.out.println("All supported encodings:");
    System.out.println();
    SortedMap m=Charset.availableCharsets();
    Iterator i=m.keySet().iterator();
    while (i.hasNext()) {
      String charset=(String)i.next();
      Charset ch=(Charset)m.get(charset);
      System.out.println(charset+(ch.canEncode()?" ":" *"));
    }
    System.out.println("* = decoding only");
    System.exit(0);
  }

  /**
   * Prints only those listed common charsets that this JVM supports, each with alternative names
   * on the same line, then exits with 0.
   */
  public void printMajorEncodings() {
    usage(System.out);
    System.out.println("Major supported encodings:");
    System.out.println("(Equivalent names are given on the same line separated by spaces.)");
    System.out.println("(No name is case-sensitive.)");
    System.out.println();
    SortedMap m=Charset.availableCharsets();
    if (m.containsKey("US-ASCII")) {
      System.out.println("US-ASCII ASCII");
    }
    if (m.containsKey("windows-1250")) {
      System.out.println("Windows-1250 Windows");
    }
    if (m.containsKey("x-MacRoman")) {
      System.out.println("x-MacRoman MacRoman Mac");
    }
    if (m.containsKey("ISO-8859-1")) {
      System.out.println("ISO-8859-1");
    }
    if (m.containsKey("UTF-8")) {
      System.out.println("UTF-8 UTF8");
    }
    if (m.containsKey("UTF-16BE")) {
      System.out.println("UTF-16BE UTF16BE UTF-16-BigEndian");
    }
    if (m.containsKey("UTF-16LE")) {
      System.out.println("UTF-16LE UTF16LE UTF-16-LittleEndian");
    }
    if (m.containsKey("UTF-16")) {
      System.out.println("Unicode UTF-16 UTF16 UTF-16-ByteOrderMark");
    }
    System.exit(0);
  }
}
