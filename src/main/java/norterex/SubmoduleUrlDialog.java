/*
 * A dialog for entering a submodule URL and choosing whether to pull the repository. It is
 * pre-filled with the given URL, resolved against the parent URL when the given URL is relative.
 * The checkbox starts selected and is read back through isRecursive, and getUrl returns the field
 * text. Validation rejects a null URL and, in SVN mode, any text that SvnUrl.parseDecoded refuses.
 */
package norterex;

import java.io.File;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class SubmoduleUrlDialog extends ActionBase implements FieldVisitable {
  @NotNull private final LabeledTextField urlField;
  @NotNull private final CheckBoxField optionsPanel;
  private final boolean svnMode;

  public SubmoduleUrlDialog(String url, @Nullable String parentUrl, boolean svnMode) {
    super(SubmoduleStrings.getConfigureUrlTitle(), SubmoduleStrings.getCustomizeUrlHint());
    this.svnMode = svnMode;
    this.urlField = new LabeledTextField(SubmoduleStrings.getUrlLabel());
    this.optionsPanel = new CheckBoxField(SubmoduleStrings.getPullRepositoryLabel());
    this.getBindings().bind(this.urlField, this);
    this.setTitle(SubmoduleStrings.getInitializeDialogTitle());
    this.getOkButton().setText(SubmoduleStrings.getInitializeLabel());
    this.setResizable(false);
    // Resolution happens once, at construction. Later edits to the field are not resolved again.
    this.urlField.setText(resolveUrl(url, parentUrl));
    this.optionsPanel.setSelected(true);
  }

  @Override
  @NotNull
  protected JComponent buildPanel() {
    this.optionsPanel.addToPanel(MnemonicAssigner.createImmediate());
    FormBuilder builder = new FormBuilder();
    builder.addLabelColumn();
    builder.addGapColumn();
    builder.addFillColumn();
    builder.addRow();
    builder.addRowGap();
    builder.addRow();
    builder.addField(this.urlField, 0, 0);
    builder.add(this.optionsPanel.getComponent(), 2, 0, 1, 3);
    JComponent component = builder.build();
    if (component == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    } else {
      return component;
    }
  }

  public void validate(@NotNull FormField field) throws ValidationException {
    if (field == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else {
      if (field == this.urlField) {
        String url = this.urlField.getText();
        if (url == null) {
          throw new ValidationException("Please enter a valid URL/path for the submodule.");
        }

        if (this.svnMode) {
          try {
            // Only whether parsing succeeds matters. The parsed value is discarded.
            SvnUrl.parseDecoded(url);
          } catch (ConfigException e) {
            throw new ValidationException("Please enter a valid URL/path for the SVN submodule.");
          }
        }
      }
    }
  }

  public String getUrl() {
    return this.urlField.getText();
  }

  public boolean isRecursive() {
    return this.optionsPanel.isSelected();
  }

  // Resolves a relative submodule URL against the parent repository's URL or local path.
  private static String resolveUrl(final String url, @Nullable final String superUrl) {
    if (superUrl == null) {
      return url;
    } else if (!url.startsWith(".") && !url.startsWith("..")) {
      return url;
    } else {
      ParsedUrl parsedUrl = ParsedUrl.parse(superUrl);
      // A parent URL without a scheme is treated as a local path. Its platform separators are
      // turned into slashes before resolving.
      boolean local = parsedUrl.getScheme() == null;
      RepoPath urlPath =
          RepoPathUtils.resolveRelative(
              local
                  ? RepoPath.of(parsedUrl.getPath().replace(File.separator, "/"))
                  : parsedUrl.asPath(),
              RepoPath.of(url));
      // If the relative URL cannot be resolved, the original text is kept.
      if (urlPath == null) {
        return url;
      } else {
        String result;
        if (local) {
          result = urlPath.toString().replace("/", File.separator);
          // When the local parent path does not start with a slash, the first character of the
          // converted result is removed.
          if (!parsedUrl.getPath().startsWith("/")) {
            result = result.substring(1);
          }
        } else {
          result =
              ParsedUrl.parse(parsedUrl.getScheme() + "://" + parsedUrl.getHost() + "" + urlPath)
                  .toString();
        }

        return result;
      }
    }
  }
}
