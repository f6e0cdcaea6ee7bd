/*
 * Keeps a line-based log of svn directory and property changes, optionally gzip-compressed, and
 * replays it. An instance appends lines: "r" plus a revision number, then entries indented by two
 * spaces. Each entry adds or removes an empty directory, a directory property or a file property.
 * Paths and values are URL-encoded as UTF-8 so they hold no spaces. The static readers replay the
 * whole log, or only the part up to a given revision, into a set of empty directories or a map
 * from path to property map. Files whose names end in ".gz" are compressed on both the write and
 * the read side.
 */
package norterex;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import lombok.SneakyThrows;

public class DumpStreamer {
  /**
   * Wraps either a gzip writer or a plain appending writer; nothing is guaranteed to reach the
   * file until flush or close.
   */
  private PrintWriter writer;

  public static Set readEmptyDirs(File input) {
    // A limit of -1 turns off revision checks, so every line of the log is applied.
    return readEmptyDirsUntil(input, -1);
  }

  @SneakyThrows
  public static Set readEmptyDirsUntil(File input, long revision) {
    Set res = new HashSet();
    Reader in = openReader(input);
    // A file that cannot be opened reads as no empty directories, and the returned empty set is
    // immutable.
    if (in == null) {
      return Collections.emptySet();
    }

    try {
      BufferedReader rin = new BufferedReader(in);
      String line;
      while ((line = rin.readLine()) != null) {
        // Revision markers are parsed only when a limit is set, and the first marker above the
        // limit ends replay. With limit 5 and the lines r3, +empty_dir a, r6, +empty_dir b, the
        // result is {a}.
        if (revision != -1 && line.startsWith("r")) {
          String rev = line.substring("r".length());
          long l;
          try {
            l = Long.parseLong(rev);
          } catch (NumberFormatException e) {
            throw new ConfigException(e);
          }
          if (l > revision) {
            return res;
          }
        } else if (line.startsWith("  ")) {
          if (line.startsWith("  +empty_dir: ")) {
            res.add(decode(line.substring("  +empty_dir: ".length())));
          } else if (line.startsWith("  -empty_dir: ")) {
            String path = decode(line.substring("  -empty_dir: ".length()));
            // Deleting a directory drops every recorded path for which
            // PathUtils.isAncestor(recorded, deleted, false) holds, not only an exact match.
            for (Iterator it = res.iterator(); it.hasNext(); ) {
              if (PathUtils.isAncestor((String) it.next(), path, false)) {
                it.remove();
              }
            }
          }
        }
      }
      return res;
    } catch (FileNotFoundException e) {
      throw AppException.wrap(e);
    } catch (IOException e) {
      throw AppException.wrap(e);
    } finally {
      closeQuietly(in);
    }
  }

  /**
   * Replays the log into a map from decoded path to a map of property name to decoded value. An
   * added empty directory gets an empty property map, and a deleted one removes the matching paths
   * together with all their properties.
   */
  @SneakyThrows
  public static Map readProperties(File input, long revision) {
    Map res = new HashMap();
    Reader in = openReader(input);
    if (in == null) {
      return Collections.emptyMap();
    }

    try {
      BufferedReader rin = new BufferedReader(in);
      String line;
      while ((line = rin.readLine()) != null) {
        if (revision != -1 && line.startsWith("r")) {
          String rev = line.substring("r".length());
          long l;
          try {
            l = Long.parseLong(rev);
          } catch (NumberFormatException e) {
            throw new ConfigException(e);
          }
          if (l > revision) {
            return res;
          }
        } else if (line.startsWith("  ")) {
          if (line.startsWith("  +empty_dir: ")) {
            String path = decode(line.substring("  +empty_dir: ".length()));
            Map map = (Map) res.get(path);
            if (map == null) {
              map = new HashMap();
              res.put(path, map);
            }
          } else if (line.startsWith("  -empty_dir: ")) {
            String path = decode(line.substring("  -empty_dir: ".length()));
            for (Iterator it = res.keySet().iterator(); it.hasNext(); ) {
              if (PathUtils.isAncestor((String) it.next(), path, false)) {
                it.remove();
              }
            }
          } else if (line.startsWith("  +dir_prop: ")) {
            final String content = line.substring("  +dir_prop: ".length());
            SpaceTokenizer tokenizer = new SpaceTokenizer(content);
            // A dir_prop addition must split into exactly path, name and value, so property names
            // must contain no space; encoded paths and values keep the count at three.
            if (tokenizer.tokenCount() != 3) {
              throw new AppException("Bad " + input + " file format");
            }
            String path = decode(tokenizer.nextToken());
            String name = tokenizer.nextToken();
            String val = decode(tokenizer.nextToken());
            Map map = (Map) res.get(path);
            if (map == null) {
              map = new HashMap();
              res.put(path, map);
            }
            map.put(name, val);
          } else if (line.startsWith("  -dir_prop: ")) {
            final String content = line.substring("  -dir_prop: ".length());
            SpaceTokenizer tokenizer = new SpaceTokenizer(content);
            if (tokenizer.tokenCount() != 2) {
              throw new AppException("Bad line in " + input + ": \"" + line + "\"");
            }
            String path = decode(tokenizer.nextToken());
            String name = tokenizer.nextToken();
            // Removing a property from an unknown path still records that path, with an empty map.
            Map map = (Map) res.get(path);
            if (map == null) {
              map = new HashMap();
              res.put(path, map);
            }
            map.remove(name);
          } else if (line.startsWith("  +file_prop: ")) {
            final String content = line.substring("  +file_prop: ".length());
            SpaceTokenizer tokenizer = new SpaceTokenizer(content);
            if (tokenizer.tokenCount() != 3) {
              throw new AppException("Bad line in " + input + ": \"" + line + "\"");
            }
            String path = decode(tokenizer.nextToken());
            String name = tokenizer.nextToken();
            String val = tokenizer.nextToken();
            Map map = (Map) res.get(path);
            if (map == null) {
              map = new HashMap();
              res.put(path, map);
            }
            map.put(name, decode(val));
          } else if (line.startsWith("  -file_prop: ")) {
            final String content = line.substring("  -file_prop: ".length());
            SpaceTokenizer tokenizer = new SpaceTokenizer(content);
            if (tokenizer.tokenCount() != 2) {
              throw new AppException("Bad line in " + input + ": \"" + line + "\"");
            }
            String path = decode(tokenizer.nextToken());
            String name = tokenizer.nextToken();
            Map map = (Map) res.get(path);
            if (map == null) {
              map = new HashMap();
              res.put(path, map);
            }
            map.remove(name);
          }
        }
      }
      return res;
    } catch (FileNotFoundException e) {
      // A file-not-found error raised while reading yields an empty map here, whereas
      // readEmptyDirsUntil wraps it.
      return new HashMap();
    } catch (IOException e) {
      throw AppException.wrap(e);
    } finally {
      closeQuietly(in);
    }
  }

  /**
   * Opens the file for appending. If that fails with file-not-found, parent directories are
   * created and the file is opened again from scratch. For a .gz name, each writer starts a new
   * gzip member in the file.
   */
  @SneakyThrows
  public DumpStreamer(File output) {
    OutputStreamWriter wr;
    try {
      if (output.getName().endsWith(".gz")) {
        wr = new OutputStreamWriter(new GZIPOutputStream(new FileOutputStream(output, true)));
      } else {
        wr = new FileWriter(output, true);
      }
    } catch (FileNotFoundException e) {
      try {
        output.getParentFile().mkdirs();
        wr = output.getName().endsWith(".gz")
            ? new OutputStreamWriter(new GZIPOutputStream(new FileOutputStream(output, false)))
            : new FileWriter(output, false);
      } catch (IOException e1) {
        throw AppException.wrap(e1);
      }
    } catch (IOException e) {
      throw AppException.wrap(e);
    }
    writer = new PrintWriter(wr);
  }

  public void writeRevision(long rev) {
    writer.println("r" + rev);
  }

  public void writeEmptyDir(String path) {
    writer.println("  +empty_dir: " + encode(path));
  }

  public void deleteEmptyDir(String path) {
    writer.println("  -empty_dir: " + encode(path));
  }

  public void writeFileProp(String path, String name, String value) {
    writer.println("  +file_prop: " + encode(path) + " " + name + " " + encode(value));
  }

  /**
   * The entry holds only the path and the name, which readProperties requires as exactly two
   * tokens.
   */
  public void deleteFileProp(String path, String name, String value) {
    writer.println("  -file_prop: " + encode(path) + " " + name);
  }

  public void writeDirProp(String path, String name, String value) {
    writer.println("  +dir_prop: " + encode(path) + " " + name + " " + encode(value));
  }

  public void deleteDirProp(String path, String name, String newValue) {
    writer.println("  -dir_prop: " + encode(path) + " " + name);
  }

  public void flush() {
    writer.flush();
  }

  /**
   * Closing also finishes the gzip stream; flush alone leaves a .gz file without its trailer.
   */
  public void close() {
    writer.close();
  }

  private String encode(String str) {
    try {
      // URLEncoder turns spaces into '+', so encoded paths and values never break SpaceTokenizer's
      // split.
      return URLEncoder.encode(str, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      return str;
    }
  }

  private static String decode(String str) throws UnsupportedEncodingException {
    return URLDecoder.decode(str, "UTF-8");
  }

  private static Reader openReader(File input) throws AppException {
    Reader in;
    // The gzip header is read when GZIPInputStream is built, so a non-gzip or empty file fails
    // here; the raw stream is closed before the error is wrapped.
    if (input.getName().endsWith(".gz")) {
      FileInputStream fin;
      try {
        fin = new FileInputStream(input);
      } catch (FileNotFoundException e) {
        // A file that cannot be opened yields null, which callers treat as an empty log.
        return null;
      }
      GZIPInputStream gin;
      try {
        gin = new GZIPInputStream(fin);
      } catch (IOException e) {
        try {
          fin.close();
        } catch (IOException _ignored) {
        }
        throw AppException.wrap(e);
      }
      in = new InputStreamReader(gin);
    } else {
      try {
        in = new FileReader(input);
      } catch (FileNotFoundException e) {
        return null;
      }
    }
    return in;
  }


  private static void closeQuietly(Reader r) {
    try {
      r.close();
    } catch (IOException _ignored) {
    }
  }
}
