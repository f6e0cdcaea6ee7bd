package norterex;

import org.jetbrains.annotations.NotNull;

class RefDirectoryColumn extends TextColumn {
    final RefTreeView owner;

  RefDirectoryColumn(RefTreeView refTreeView, String name) {
    super(name);
    owner = refTreeView;
  }

  protected String getDirectory(@NotNull ChangeNode ref) {
    if (ref == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    // Shows the parent of the node's repository path; Assert.notNull fails for a path that has
    // no parent.
    return ((RepoPath) Assert.notNull(ref.getRepository().getPath().getParent())).toDisplayString();
  }

  @Override
  protected String getValueText(Object item) {
    return getDirectory((ChangeNode)item);
  }
}
