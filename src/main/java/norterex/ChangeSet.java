/*
 * Holds the file changes and directory states of a repository, built directly, from a node query,
 * or by filtering another set. The constructor copies both inputs into its own lists and records
 * every file's index status and working tree state in a StatusSets, which hasStates and toString
 * read. Both filter methods return new sets and leave the given one untouched.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Collects files and directories with modifications in index and/or in the working tree.
 */
public final class ChangeSet {
  public static final ChangeSet EMPTY = new ChangeSet(Collections.<FileChange>emptyList(), Collections.<DirectoryState>emptyList());
  private final List<FileChange> files;
  private final List<DirectoryState> directories;
  /**
   * Filled once in the constructor from the files only; directories add nothing to it.
   */
  private final StatusSets statusSets;

  public static ChangeSet of(List<FileChange> files, List<DirectoryState> directories) {
    return new ChangeSet(files, directories);
  }

  /**
   * Each file the predicate selects becomes a FileChange with its resolved item, change type and
   * content type; the result has no directories.
   */
  public static ChangeSet fromQuery(NodeGroup query, PairPredicate predicate) {
    List<FileMetadata> changedFiles = query.filter(predicate);
    List<FileChange> changes = new ArrayList<FileChange>();
    for (FileMetadata file : changedFiles)
      changes.add(new FileChange(file.resolve(true), file.getChangeType(), file.getContentType()));

    return new ChangeSet(changes, new HashSet<DirectoryState>());
  }

  /**
   * Removes unchanged files and unchanged directories.
   */
  public static ChangeSet filterChanged(ChangeSet changeSet) {
    List<FileChange> files = new ArrayList<FileChange>();
    for (FileChange file : changeSet.getFiles()) {
      IndexStatus fileState = file.getFileState();
      // A kept file loses its working tree state, which is reset to UNCHANGED, so only its index
      // side survives.
      if (IndexStatus.isRealChange(fileState))
        files.add(new FileChange(file.getRepository(), fileState, WorkingTreeState.UNCHANGED));
    }

    List<DirectoryState> directories = new ArrayList<DirectoryState>();
    for (DirectoryState d : changeSet.getDirectories()) {
      StatusType state = d.getState();
      // A submodule modified in both working tree and index is narrowed to its index modification
      // before the index check below.
      if (state == StatusType.SUBMODULE_MODIFIED_WT_INDEX) {
        state = StatusType.SUBMODULE_MODIFIED_INDEX;
      }

      if (StatusType.isIndexChanged(state))
        directories.add(new DirectoryState(d.getRepository(), state));
    }

    return new ChangeSet(files, directories);
  }

  /**
   * Removes changed files and unchanged directories.
   */
  public static ChangeSet filterUnchanged(ChangeSet changeSet) {
    List<FileChange> files = new ArrayList<FileChange>();
    for (FileChange file : changeSet.getFiles()) {
      // A file is kept as it is while its working tree state is not settled.
      if (!WorkingTreeState.isSettled(file.getIndexState()))
        files.add(file);
    }

    List<DirectoryState> directories = new ArrayList<DirectoryState>();
    for (DirectoryState d : changeSet.getDirectories()) {
      if (StatusType.isModifiedOrMissing(d.getState()))
        directories.add(d);
    }
    return new ChangeSet(files, directories);
  }

  /**
   * Both inputs are copied into new lists, so later changes to the given collections do not reach
   * this set.
   */
  public ChangeSet(Collection<FileChange> files, Collection<DirectoryState> directories) {
    this.files = new ArrayList<FileChange>(files);
    this.directories = new ArrayList<DirectoryState>(directories);

    statusSets = new StatusSets();
    for (FileChange fileChange : files) {
      statusSets.addIndexStatus(fileChange.getFileState());
      statusSets.addWorkTreeStatus(fileChange.getIndexState());
    }
  }

  @Override
  public String toString() {
    //noinspection StringBufferReplaceableByString
    StringBuilder b = new StringBuilder("file count: ");
    b.append(files.size()).append(", file states: ").append(statusSets).append(", directory count: ").append(directories.size());

    return b.toString();
  }

  /**
   * Files come back as a read-only view, while getDirectories returns the internal list itself.
   */
  public List<FileChange> getFiles() {
    return Collections.unmodifiableList(files);
  }

  public List<DirectoryState> getDirectories() {
    return directories;
  }

  public boolean isEmpty() {
    return files.isEmpty() && directories.isEmpty();
  }

  /**
   * Adds the repository item of each file first, then of each directory.
   */
  public FileEntryMap getRepositories() {
    FileEntryMap repositories = new FileEntryMap();
    for (FileChange file : files)
      repositories.add(file.getRepository());
    for (DirectoryState directory : directories)
      repositories.add(directory.getRepository());
    return repositories;
  }

  /**
   * Checks only the working tree states recorded from the files; directories are not consulted.
   */
  public boolean hasStates(Set<WorkingTreeState> statusTypes) {
    return statusSets.allWorkTreeStatus(statusTypes);
  }
}
