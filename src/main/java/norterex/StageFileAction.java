package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Opens the Index Editor for the single selected tracked file, where the staged content is edited
 * next to HEAD and the working tree.
 */
public final class StageFileAction extends RepositoryAction
{
  private final RepositoryFactory2 editorFactory;

  public StageFileAction(RevisionSelection selection, RepositoryFactory2 editorFactory, RepositoryContext2 context)
  {
    super(selection, context);
    this.editorFactory = editorFactory;
    selection.addListener(this);
  }

  protected boolean evaluate(@NotNull Condition3 condition)
  {
    NodeGroup files = ((RevisionSelection) condition).getFileSelection();
    return files.hasSingle() && files.noStatusIn(StatusType3.setOf(StatusType3.UNTRACKED, StatusType3.IGNORED, StatusType3.MISSING));
  }

  protected void performWith(@NotNull Condition3 condition)
  {
    final RepoItem item = ((RevisionSelection) condition).getFileSelection().getSingleEntry();
    if (item == null)
      return;
    context.getRepository().execute(new CommandRunner()
    {
      public TaskResult run(@NotNull ProviderFactory2 providerFactory, @NotNull JobContext2 jobContext, @NotNull JobOptions options,
                            @NotNull ParentWindow parent) throws BaseException
      {
        RepositoryContext3 repositoryContext = providerFactory.createProvider(item.getRepo());
        final Job2 editor;
        try
        {
          TextFileCodec codec = editorFactory.create(item, true);
          editor = editorFactory.createRepository(item, repositoryContext.getDirectory(), repositoryContext.getWorkDir(),
            repositoryContext.getDirectory(), codec, codec, codec, null);
        }
        finally
        {
          repositoryContext.close();
        }
        return new TaskResult()
        {
          public void apply(@NotNull ParentWindow parentWindow)
          {
            editor.execute(parentWindow);
          }
        };
      }
    });
  }
}
