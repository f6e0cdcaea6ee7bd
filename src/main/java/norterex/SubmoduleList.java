package norterex;

import java.io.Closeable;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import lombok.SneakyThrows;

import org.eclipse.jgit.errors.ConfigInvalidException;
import org.eclipse.jgit.lib.Config;
import org.eclipse.jgit.storage.file.FileBasedConfig;

/**
 * A collection of svn submodules definitions. The class can be converted to config format.
 */
public class SubmoduleList implements Iterable {
  /**
   * The collection
   */
  private List<SvnExternalDef> submodules;

  /**
   * {@inheritDoc}
   */
  public Iterator iterator() {
    return submodules.iterator();
  }

  /**
   * Default constructor
   */
  public SubmoduleList() {
    submodules = new ArrayList();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String toString() {
    Config cfg = new Config();
    try {
      // saveToConfig may throw ConfigException without declaring it
      if (false) {
        // Never executed. It makes the checked ConfigException reachable in the try block, so the
        // catch clause below is legal.
        throw (ConfigException) null;
      }
      saveToConfig(cfg);
    } catch (ConfigException e) {
      // Errors become placeholder text, so toString never throws for a list that cannot be written
      // as config.
      return "<bad format>";
    } catch (AppException e) {
      return "<unable to represent>";
    }
    return cfg.toText();
  }

  /**
   * @return true if the list is empty
   */
  public boolean isEmpty() {
    return submodules.size() == 0;
  }

  /**
   * Get representation of submodule list with the specified line separator
   *
   * @param lineSep line separator
   * @return string representation of external definitions
   */
  public String toStringWith(String lineSep) {
    return toString().replace("\n", lineSep);
  }

  /**
   * Initialize the list from the config data
   *
   * @param str the data in config-like format
   * @throws ConfigException if the string is not of config format
   */
  @SneakyThrows
  public void fromText(String str) {
    Config cfg = new Config();
    try {
      // Parse errors are reported before loadFromConfig runs, so a malformed string leaves the
      // current entries in place.
      cfg.fromText(str);
    } catch (ConfigInvalidException e) {
      throw new ConfigException(e);
    }
    loadFromConfig(cfg);
  }

  /**
   * Load the list form the file
   *
   * @param externalsFile externals file
   * @param repo          the repo that holds the file
   * @throws ConfigException if the file is not of config format
   */
  @SneakyThrows
  public void loadFile(File externalsFile, GitSvnRepository repo) {
    FileBasedConfig cfg = new FileBasedConfig(externalsFile, repo.getRepository().getFS());
    try {
      // I/O failures become AppException and syntax errors become ConfigException; both escape
      // undeclared through @SneakyThrows.
      cfg.load();
    } catch (IOException e) {
      throw AppException.wrap(e);
    } catch (ConfigInvalidException e) {
      throw new ConfigException(e);
    }
    loadFromConfig(cfg);
  }

  /**
   * Save the content of this list in the specified file
   *
   * @param externalsFile externals file
   * @param repo          the repository
   * @throws AppException if the file cannot be written
   */
  public void saveFile(File externalsFile, GitSvnRepository repo) throws AppException {
    FileWriter wr = null;
    try {
      // FileWriter truncates any existing file and encodes with the platform default charset.
      wr = new FileWriter(externalsFile);
      wr.write(toStringWith(repo.getLineSeparator()));
      wr.close();
    } catch (IOException e) {
      throw AppException.wrap(e);     //NOPMD it's rethrown
    } finally {
      closeQuietly(wr);
    }
  }

  /**
   * Add the submodule at the end of the collection
   *
   * @param st svn external definition
   */
  public void addSubmodule(SvnExternalDef st) {
    submodules.add(st);
  }

  /**
   * @param st svnexternal definition
   * @return a unique name for this module
   */
  public String uniqueSubmoduleName(SvnExternalDef st) {
    // Candidates are tried in order: the display name, the last path segment, that segment with a
    // suffix from 1 to 99, then the owner. Every entry's display name must be non-null. The entry
    // itself is skipped by identity, so its own name never counts as a clash.
    String path = st.getPath();
    String name = st.getDisplayName();
    if (name != null && !"<no name>".equals(name)) {
      boolean ok = true;
      for (SvnExternalDef se : submodules) {
        if (se.getDisplayName().equals(name) && se != st) {
          ok = false;
          break;
        }
      }
      if (ok) {
        return name;
      }
    }

    String lastSeg = PathUtils.getLastSegment(path);
    boolean ok;
    ok = true;
    for (SvnExternalDef se : submodules) {
      if (se.getDisplayName().equals(lastSeg) && se != st) {
        ok = false;
        break;
      }
    }
    if (ok) {
      return lastSeg;
    }

    String n = PathUtils.getLastSegment(st.getPath());
    final int MAX_MODULES = 100;
    // For example, if another entry already uses "foo" this gives "foo1", or "foo2" if "foo1" is
    // also taken.
    for (int i = 1; i < MAX_MODULES; i++) {
      ok = true;
      String s = n + i;
      for (SvnExternalDef se : submodules) {
        if (se.getDisplayName().equals(s) && se != st) {
          ok = false;
          break;
        }
      }
      if (ok) {
        return s;
      }
    }
    // After 99 suffixes the owner is returned without a uniqueness check.
    return st.getOwner();
  }

  /**
   * Parse list of modules from plain data
   *
   * @param data data loaded from a file
   */
  public void fromBytes(byte[] data) {
    // Decodes with the platform default charset, the same one toBytes encodes with, so a round
    // trip relies on one charset for both.
    fromText(new String(data));
  }

  /**
   * Serialize the module list to binary form to be insert to the index
   *
   * @param lineSeparator line separator used
   * @return serialized data
   */
  public byte[] toBytes(String lineSeparator) {
    Config cfg = new Config();
    // Unlike toString, errors from saveToConfig propagate to the caller here.
    saveToConfig(cfg);
    String str = cfg.toText();
    // Config text uses "\n"; any other separator, such as "\r\n", replaces every newline.
    if (!"\n".equals(lineSeparator)) {
      str = str.replace("\n", lineSeparator);
    }
    return str.getBytes();
  }

  /**
   * Replace empty string with slash
   *
   * @param val value
   * @return fixed value
   */
  private String emptyToSlash(String val) {
    if (val == null) {
      return null;
    }
    if (val.length() == 0) {
      // Stored as "/" so an empty value is still written; stripLeadingSlash turns "/" back into ""
      // when loading.
      return "/";
    }
    return val;
  }

  /**
   * Remove leading slash from value
   *
   * @param val value
   * @return fixed value
   */
  private String stripLeadingSlash(String val) {
    if (val == null) {
      return null;
    } else if (val.startsWith("/")) {
      // Removes one slash only: "/a" becomes "a" and "//a" becomes "/a".
      return val.substring(1);
    }
    return val;
  }

  /**
   * Close a resource and ignore errors
   *
   * @param c resource to close
   */
  private void closeQuietly(Closeable c) {
    if (c != null) {
      try {
        c.close();
      } catch (IOException e) {
        //NOPMD
      }
    }
  }

  /**
   * Load the list from a config file
   *
   * @param cfg the file
   */
  @SneakyThrows
  private void loadFromConfig(Config cfg) {
    // Replaces any previous content. If an entry fails, the entries added before it stay in the
    // list.
    submodules.clear();
    Set<String> subsections = cfg.getSubsections("submodule");
    try {
      for (String name : subsections) {
        String owner = stripLeadingSlash(cfg.getString("submodule", name, "owner"));
        String path = stripLeadingSlash(cfg.getString("submodule", name, "path"));
        long rev = parseRevision(cfg.getString("submodule", name, "revision"));
        String surl = cfg.getString("submodule", name, "url");
        String branch = stripLeadingSlash(cfg.getString("submodule", name, "branch"));
        String fetchSpec = cfg.getString("submodule", name, "fetch");
        // The "branches" key holds the push spec and "tags" holds the tag spec; saveToConfig
        // writes the same keys.
        String pushSpec = cfg.getString("submodule", name, "branches");
        String remSpec = cfg.getString("submodule", name, "tags");
        String rem = cfg.getString("submodule", name, "remote");

        validate(name, owner, path, rev, surl, branch, fetchSpec, pushSpec, remSpec, rem);
        ExternalUrl url = new ExternalUrl(surl);
        SvnExternalDef st = new SvnExternalDef(owner, path, rev, url);
        st.validate();
        st.setName(name);
        // The layout must be set before the branch, because setBranch looks the branch up in the
        // layout.
        setLayout(fetchSpec, pushSpec, remSpec, st);
        setBranch(branch, st);
        setRemoteName(rem, st);
        submodules.add(st);
      }
    } catch (IllegalArgumentException e) {
      throw new ConfigException(e);
    }
  }

  /**
   * Set the external realm name
   *
   * @param rem    remote specification
   * @param module submodule to update
   */
  private void setRemoteName(String rem, SvnExternalDef module) {
    module.setRemoteName(rem != null ? new VcsType(rem) : VcsType.SVN);
  }

  /**
   * Set the branch to checkout (for newly created submodules)
   *
   * @param branchStr string representation of the branch
   * @param st        external definition to update
   * @throws ConfigException if the branch does not correspond to a pattern of the layout
   */
  private void setBranch(String branchStr, SvnExternalDef st) throws ConfigException {
    // A missing branch key is looked up as the empty pattern and must still match the layout.
    String b = branchStr != null ? branchStr : "";
    BranchBinding binding = st.getRefSpecs().findSourceSpec(b);
    if (binding == null) {
      throw new ConfigException("Specified branch " + b + " in svn submodule " +
          "\"" + st.getDisplayName() + "\" of contradicts the layout");
    }
    st.setBranchBinding(binding);
  }

  /**
   * Get layout definition from its string representation
   *
   * @param fetchSpec fetch branch spec
   * @param pushSpec  push branch spec
   * @param tagSpec   tag spec
   * @param st        svn external definition to update
   */
  private void setLayout(String fetchSpec, String pushSpec, String tagSpec, SvnExternalDef st) {
    SvnLayout lo;
    // Without a fetch spec the default gitSvnLayout is used, and the branches and tags keys are
    // ignored.
    if (fetchSpec == null) {
      lo = SvnLayout.gitSvnLayout;
    } else {
      BranchBinding fetch = BranchBinding.parse(fetchSpec);
      BranchBinding push = BranchBinding.parse(pushSpec);
      BranchBinding tag = BranchBinding.parse(tagSpec);
      lo = new SvnLayout(fetch, push, tag);
    }
    st.setRefSpecs(lo);
  }

  /**
   * Check if the data loaded from the file is sane
   *
   * @param name    name
   * @param owner   owner
   * @param path    path
   * @param rev     revision
   * @param url     url
   * @param branch  branch
   * @param fetch   fetch
   * @param push    push
   * @param tag     tag
   * @param remName remote name
   * @throws ConfigException in unrecoverable case
   */
  private void validate(String name, String owner, String path, long rev, String url,
      String branch, String fetch, String push, String tag, String remName)
      throws ConfigException {
    // Owner and revision are optional; a branch is allowed only together with an explicit fetch
    // layout.
    if (path == null) {
      throw new ConfigException("Cannot parse svn submodule \"" + name +
          "\": path specification is required");
    } else if (url == null) {
      throw new ConfigException("Cannot parse svn submodule \"" + name +
          "\": url specification is required");
    } else if (branch != null && fetch == null) {
      throw new ConfigException("Cannot parse svn submodule \"" + name +
          "\": layout (fetch,branches,tags) specification is required if the branch is specified");
    }
  }

  /**
   * Dump the configuration to the text file
   *
   * @param cfg config format
   */
  private void saveToConfig(Config cfg) {
    for (SvnExternalDef st : submodules) {
      String name = uniqueSubmoduleName(st);
      String baseName = name;
      for (int i = 1; cfg.getSubsections("submodule").contains(name); i++) {
        name = baseName + i;
      }
      ExternalUrl url = st.getUrl();
      cfg.setString("submodule", name, "path", emptyToSlash(st.getPath()));
      cfg.setString("submodule", name, "owner", emptyToSlash(st.getOwner()));
      cfg.setString("submodule", name, "url", url.toString());
      long rev = st.getRevision();
      // HEAD (-1) is left out; parseRevision maps the missing key back to -1.
      if (rev != -1) {
        cfg.setLong("submodule", name, "revision", rev);
      }
      // Written even when empty, as "/", so loading restores the same branch pattern.
      cfg.setString("submodule", name, "branch", emptyToSlash(st.getBranchBinding().getLocalPattern()));

      SvnLayout lo = st.getRefSpecs();
      BranchBinding fetch = lo.getFetchSpec();
      BranchBinding push = lo.getPushSpec();
      BranchBinding tag = lo.getTagSpec();
      if (fetch != null) {
        cfg.setString("submodule", name, "fetch", fetch.toString());
      }
      if (push != null) {
        cfg.setString("submodule", name, "branches", push.toString());
      }
      if (tag != null) {
        cfg.setString("submodule", name, "tags", tag.toString());
      }

      cfg.setString("submodule", name, "remote", st.getRemoteName().toString());
    }
  }

  /**
   * Parse revision
   *
   * @param revStr string representation of predefined or numeric revision
   * @return revision or -1 if HEAD
   * @throws ConfigException if the revision is not parseable
   */
  private static long parseRevision(String revStr) throws ConfigException {
    // A missing key or "head" in any letter case means -1. Any other value must parse as a long,
    // and "-1" is also read as HEAD.
    if (revStr == null) {
      return -1;
    }
    if ("head".equalsIgnoreCase(revStr)) {
      return -1;
    }
    try {
      return Long.parseLong(revStr);
    } catch (NumberFormatException e) {
      throw new ConfigException(e);
    }
  }
}
