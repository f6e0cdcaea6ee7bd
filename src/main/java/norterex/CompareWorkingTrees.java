/*
 * Compares the files of two items, each taken from its own repository. A side marked conflicted
 * shows its HEAD revision, fetched into a temporary file, with a HEAD suffix and no exporter; an
 * unconflicted side uses its working tree file and gets an exporter that writes back to it. A
 * session is opened only for the first item's repository and is closed before the compare job is
 * built.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

import java.io.File;

final class CompareWorkingTrees implements CommandRunner {
  private final RepoItem first;
  private final RepoItem second;
  private final CompareFactory compareFactory;
  private final boolean firstConflicted;
  private final boolean secondConflicted;

  public CompareWorkingTrees(RepoItem first, RepoItem second, CompareFactory compareFactory) {
    // Neither side is treated as conflicted.
    this(first, false, second, false, compareFactory);
  }

  public CompareWorkingTrees(RepoItem first, boolean firstConflicted, RepoItem second, boolean secondConflicted,
                             CompareFactory compareFactory) {
    this.first = first;
    this.second = second;
    this.compareFactory = compareFactory;
    this.firstConflicted = firstConflicted;
    this.secondConflicted = secondConflicted;
  }

  public TaskResult run(@NotNull RepositorySessionFactory providerFactory, @NotNull StatusSink jobContext,
                        @NotNull JobOptions options, @NotNull ParentWindow parentWindow) throws BaseException {
    Reporter.log("Compare Working Tree vs. Working Tree " + first + " - " + second);
    RootedFileLocator firstRepo = first.getRepo();
    RootedFileLocator secondRepo = second.getRepo();
    // A conflicted second item's HEAD is also fetched through this session of the first
    // repository.
    RepositorySession context = providerFactory.createProvider(firstRepo);
    TaskExecutor executor;
    File baseFirst;
    File baseSecond;
    try {
      // Taken while the session is open and still given to both sides after it is closed.
      executor = context.getStoreState();

    if (firstConflicted) {
      baseFirst = CompareTask.fetchToTempFile(first.getPath(), TreeRef.ofRef(CommitRef.HEAD), context);
    }
    else
      baseFirst = firstRepo.locate(first.getPath());
    if (secondConflicted) {
      baseSecond = CompareTask.fetchToTempFile(second.getPath(), TreeRef.ofRef(CommitRef.HEAD), context);
    }
    else
      baseSecond = secondRepo.locate(second.getPath());
    }
    finally {
      context.close();
    }

    TextFileCodec codecFirst = compareFactory.create(first, true);
    TextFileCodec codecSecond = compareFactory.create(second, true);
    // Stays null for a conflicted side, which leaves that side without an exporter.
    StreamExporter exporter = null;
    String titleFirst = "";
    if (firstConflicted) {
      titleFirst = first.getPath().toDisplayString() + " (HEAD)";
    }
    else {
      exporter = new StreamExporter(new OutputProvider(baseFirst), codecFirst, codecFirst);
      titleFirst = first.getPath().toDisplayString();
    }

    StreamExporter exporter2 = null;
    String titleSecond = "";
    if (secondConflicted) {
      titleSecond = second.getPath().toDisplayString() + " (HEAD)";
    }
    else {
      exporter2 = new StreamExporter(new OutputProvider(baseSecond), codecSecond, codecSecond);
      titleSecond = second.getPath().toDisplayString();
    }

    FileSource left = new FileSource(baseFirst, titleFirst, exporter, codecFirst, executor, first);
    FileSource right = new FileSource(baseSecond, titleSecond, exporter2, codecSecond, executor, second);

    // Example: display strings a.txt and b.txt, with only the first conflicted, give the title
    // "[a.txt (HEAD)] - [b.txt]".
    final JobResult job = compareFactory.createFileCompare(left, right, "[" + titleFirst + "] - [" + titleSecond + "]", parentWindow);
    return job::execute;
  }
}
