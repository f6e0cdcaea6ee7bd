/*
 * Checks whether a repository URL can be reached before the clone wizard moves on. When
 * tryLocalFirst is set, it first tries to detect an SVN repository and, on success, returns a
 * RemoteConnectedResult. SVN failures that clearly concern SVN show a warning and end the check;
 * any other failure falls through to a generic check run through an OperationRunner. That check
 * returns a LocalConnectedResult on success. Cancellation and every failure return null, and
 * failures that are not cancellations also show a warning dialog.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class ConnectionCheckTask extends Command {

  /**
   * Package-visible so that ConnectionCallback can log under the same logger.
   */
  static final AppLogger log = LoggerFactory.getLogger("sg.command.ping");

  final CloneListener listener;
  final ParsedUrl repo;
  private final GitContext settings;
  private final boolean tryLocalFirst;

  public ConnectionCheckTask(
    CloneListener listener,
    @NotNull ParsedUrl repo,
    @NotNull TaskContext context,
    @NotNull GitContext settings,
    boolean tryLocalFirst) {
    super(context);
    this.listener = listener;
    this.repo = repo;
    this.settings = settings;
    this.tryLocalFirst = tryLocalFirst;
  }

  @Override
  @SuppressWarnings({"ThrowableResultOfMethodCallIgnored"})
  protected TaskResult doExecute(
    @NotNull StatusSink context,
    @NotNull JobOptions options,
    @NotNull ParentWindow parent) {
    context.setStatus(CommonTexts.localize("Checking connection to repository"));
    // RepositoryPage passes its allowSvn flag here, so the SVN probe runs only when SVN cloning is
    // allowed.
    if (tryLocalFirst) {
      try {
        SvnUrl url = SvnUrl.parseDecoded(repo.describe());
        try {
          SvnLayout layout = settings.getSvnRefSpec();
          SvnRepoInfo info = SvnRepoInfo.detect(url, settings.getSecurityCallbacks());
          return new RemoteConnectedResult(this, info);
        } catch (CancelException e) {
          return null;
        } catch (AppException e) {
          log.error(e.getMessage());
          // Authentication or unexpected SVN errors, or any failure on an svn or svn+ssh URL, end
          // the check here. Any other AppException falls through to the generic check below.
          if (SvnRepoInfo.isAuthenticationError(e)
            || SvnRepoInfo.isUnexpectedSvnError(e)
            || url.getProtocol().equals("svn")
            || url.getProtocol().equals("svn+ssh")) {
            String message =  e.getMessage();
            // Strips the prefix and the spaces after it for the dialog, so "svn: timeout" is shown
            // as "timeout".
            if (message.startsWith("svn:")) {
              message = message.substring(4).trim();
            }
            Dialogs.showWarning(
              CloneStrings.getCloneLabel(),
              "Connection failed.", message + "\n\nPlease check the repository URL.", parent);
            return null;
          }
        }
      } catch (ConfigException e) {
        log.error(e.getMessage());
      }
    }
    DefaultRepositoryServices ops = new DefaultRepositoryServices(AvailabilityCheck.DEFAULT);
    OperationRunner connect = ops.createOperationRunner(settings.getRunner(), null);
    try {
      UrlLabel label = new UrlLabel(repo);
      ConnectionCallback callback = new ConnectionCallback(this);
      connect.runOperation(label, callback, new BooleanOptionAdapter(options));
      return new LocalConnectedResult(this);
    } catch (OperationCancelledException e) {
      log.warn(e.getMessage(), e);
      return null;
    } catch (BaseException e) {
      log.error(e.getMessage());
      Dialogs.showWarning(CloneStrings.getCloneLabel(),
        "Connection failed.", e.getMessage() + "\n\nPlease check the repository URL.", parent);
      return null;
    }
  }

}
