/*
 * A menu action that starts a manual update check. Triggering it calls UpdateChecker.check with
 * manual set to true, so only the checker's enabled flag can stop the check, and the job goes to
 * the supplied handler. Its name and short description come from UpdateTexts.
 */
package norterex;

public class UpdateCheckTab extends BaseAction {
    private final UpdateChecker checker;
    private final JobHandler jobHandler;
    private final ParentWindow parent;

    /**
     * Null arguments are rejected before anything is built. The new action is registered with the
     * group, and the cast relies on addAction returning the action it was given.
     */
    public static UpdateCheckTab create(UpdateChecker checker, JobHandler jobHandler, ParentWindow parent, ActionGroup actionGroup) {
        if (checker == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (jobHandler == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else if (parent == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        } else if (actionGroup == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        } else {
            return (UpdateCheckTab) actionGroup.addAction(new UpdateCheckTab(checker, jobHandler, parent));
        }
    }

    public UpdateCheckTab(UpdateChecker checker, JobHandler jobHandler, ParentWindow parent) {
        if (checker == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (jobHandler == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else if (parent == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        } else {
            this.checker = checker;
            this.jobHandler = jobHandler;
            this.parent = parent;
            setName(UpdateTexts.getMenuText());
            setShortDescription(UpdateTexts.getDescription());
        }
    }

    @Override
    public void doAction() {
        // With manual true, the checker skips the auto-check setting, the evaluation test and the
        // interval; it shows a message if disabled and otherwise queues the job.
        this.checker.check(true, this.parent, this.jobHandler);
    }
}
