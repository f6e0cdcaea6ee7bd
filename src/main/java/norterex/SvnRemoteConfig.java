/*
 * Holds one SVN remote's settings as read from and written to the git config. They sit in the
 * subsection named after the remote, under the section SvnConfig.getRemoteSectionName returns. The
 * config-reading constructor parses the url, an optional rewrite root and UUID, and four
 * branch-binding keys into an SvnLayout, then checks the bindings for overlaps. writeConfig writes
 * the same keys back and skips the optional ones that are absent. getRootUrl lets a configured
 * rewrite root stand in for the url.
 */
package norterex;

import lombok.SneakyThrows;
import java.util.ArrayList;
import java.util.Collection;
import java.util.StringTokenizer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The parameters of a SVN repository (tree) that are stored in the local git config of a git repository
 */
public class SvnRemoteConfig {
  public static SvnRemoteConfig create(SvnUrl location, VcsType remote, SvnLayout refSpecs, @Nullable SvnUrl rewriteRoot, @Nullable String rewriteUuid) {
    return new SvnRemoteConfig(remote, location, refSpecs, rewriteRoot, rewriteUuid);
  }

  @NotNull private final VcsType remoteName;
  @NotNull private final SvnUrl url;
  @Nullable private final SvnUrl rewriteRoot;
  @Nullable private final String rewriteUuid;
  @NotNull private final SvnLayout refSpecs;

  /**
   * Reads the svn-remote subsection named after the remote; only "url" is mandatory and throws
   * AppException when absent.
   */
  public SvnRemoteConfig(VcsType remoteName, SvnConfig config) {
    this.remoteName = remoteName;

    url = SvnUrl.parseEncoded(readConfigValue(config, "url", true));
    rewriteRoot = SvnUrl.parseEncoded(readConfigValue(config, "rewriteRoot", false));
    rewriteUuid = readConfigValue(config, "rewriteUUID", false);

    // fetch, branches and tags each hold one binding and additional-branches holds a ';'-separated
    // list. An absent or empty key is passed to SvnLayout as null.
    BranchBinding branches = readBranchBinding(config, "fetch");
    BranchBinding pushBindings = readBranchBinding(config, "branches");
    BranchBinding tagBindings = readBranchBinding(config, "tags");
    Collection<BranchBinding> extraBindings = readRefList(config, "additional-branches");
    refSpecs = new SvnLayout(branches, pushBindings, tagBindings, extraBindings);

    // Must run after refSpecs is assigned, because validateBranches reads the specs from that
    // field.
    validateBranches(branches);
  }

  /**
   * Takes the values as given, without the overlap check.
   */
  public SvnRemoteConfig(VcsType remoteName, @Nullable SvnUrl location, SvnLayout refSpecs, @Nullable SvnUrl rewriteRoot, @Nullable String rewriteUuid) {
    this.remoteName = remoteName;
    this.url = location;
    this.refSpecs = refSpecs;
    this.rewriteRoot = rewriteRoot;
    this.rewriteUuid = rewriteUuid;
  }

  public VcsType getRemoteName() {
    return remoteName;
  }

  public SvnUrl getUrl() {
    return url;
  }

  @Nullable
  public String getRewriteUuid() {
    return rewriteUuid;
  }

  public SvnLayout getRefSpecs() {
    return refSpecs;
  }

  /**
   * Returns the rewrite root when one is configured, otherwise the url
   */
  public SvnUrl getRootUrl() {
    return rewriteRoot == null ? url : rewriteRoot;
  }

  public SvnUrl getEffectiveRootUrlWithoutUser() {
    return getRootUrl().withoutUser();
  }

  public void writeConfig(SvnConfig config) {
    writeConfigValue(config, "url", url.toString());
    if (rewriteRoot != null) writeConfigValue(config, "rewriteRoot", rewriteRoot.toString());
    if (rewriteUuid != null) writeConfigValue(config, "rewriteUUID", rewriteUuid);
    writeBranchBinding(config, "fetch", refSpecs.getFetchSpec());
    writeBranchBinding(config, "branches", refSpecs.getPushSpec());
    writeBranchBinding(config, "tags", refSpecs.getTagSpec());
    writeRefList(config, "additional-branches", refSpecs.getExtraSpecs());
  }

  /**
   * Compares every ordered pair of distinct bindings by identity and rejects an overlap unless one
   * side is the fetch binding. So fetch may overlap the others, but branches, tags and extra
   * bindings may not overlap each other.
   */
  @SneakyThrows
  private void validateBranches(BranchBinding branches) {
    Collection<BranchBinding> allBindings = refSpecs.getAllSpecs();
    for (BranchBinding b1 : allBindings) {
      for (BranchBinding b2 : allBindings) {
        if (b1 == b2) continue;
        if (BranchBinding.overlaps(b1, b2) && b1 != branches && b2 != branches) {
          throw new AppException("Cannot parse repository config: branch bindings " + b1 + " and " + b2 + " intersect");
        }
      }
    }
  }

  private BranchBinding readBranchBinding(SvnConfig config, String name) {
    String binding = readConfigValue(config, name, false);
    return binding != null && binding.length() != 0 ? BranchBinding.parse(binding) : null;
  }

  private Collection<BranchBinding> readRefList(SvnConfig config, String propertyName) {
    String list = readConfigValue(config, propertyName, false);
    if (list == null || list.length() == 0) return null;
    Collection<BranchBinding> result = new ArrayList<BranchBinding>();
    // Consecutive or trailing ';' produce no empty tokens, so "a;;b;" yields two bindings.
    StringTokenizer tokens = new StringTokenizer(list, ";", false);
    while (tokens.hasMoreTokens()) {
      String token = tokens.nextToken();
      result.add(BranchBinding.parse(token));
    }
    return result;
  }

  @SneakyThrows
  private String readConfigValue(SvnConfig config, String key, boolean mandatory) {
    // Values are addressed by section getRemoteSectionName, subsection remote name and the given
    // key; writeConfigValue uses the same address.
    String result = config.getString(config.getRemoteSectionName(), remoteName.toString(), key);
    if (mandatory && result == null) {
      throw new AppException("Failed to parse config file: missing svn-remote." + remoteName.toString() + "." + key);
    }
    return result;
  }

  private void writeBranchBinding(SvnConfig config, String key, BranchBinding binding) {
    if (binding == null) return;
    writeConfigValue(config, key, binding.toString());
  }

  private void writeRefList(SvnConfig config, String key, Collection<BranchBinding> refList) {
    if (refList == null) return;
    // For bindings a and b the builder holds "a;b;", and the final substring turns it into "a;b".
    StringBuilder builder = new StringBuilder();
    for (BranchBinding binding : refSpecs.getExtraSpecs()) {
      builder.append(binding.toString());
      builder.append(';');
    }
    String result = builder.toString();
    // Strip the trailing ';' character
    writeConfigValue(config, key, result.substring(0, result.length() - 1));
  }

  private void writeConfigValue(SvnConfig config, String key, String value) {
    config.setString(config.getRemoteSectionName(), remoteName.toString(), key, value);
  }
}
