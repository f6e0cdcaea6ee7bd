/*
 * Renders a remote entry as its display name, then getLabel() when the item is enabled, then the
 * entry's revision suffix; the getLabel override that takes an entry returns that entry's URL.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

class RemoteMenuItem extends NullIconComparator {
  @NotNull final ManageRemotesDialog owner;

  RemoteMenuItem(ManageRemotesDialog owner, String name) {
    super(name);
    this.owner = owner;
  }

  @Override
  public void render(SvnLocationEntry entry, StyledTextBuilder builder) {
    builder.append(entry.getDisplayName());
    if (isEnabled()) {
      builder.append(getLabel());
    }
    builder.append(entry.getRevisionSuffix());
  }

  @Override
  protected String getLabel(SvnLocationEntry location) {
    return location.getUrl();
  }
}
