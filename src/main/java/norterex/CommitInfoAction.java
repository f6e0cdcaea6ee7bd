/*
 * Mail action for the panel's current commit: the description is the string passed in (the clicked
 * e-mail), and the subject is "Commit ", the id abbreviated to 10, ": " and the short message,
 * truncated at 76 with "...".
 */
package norterex;

class CommitInfoAction extends MailToAction {

    final String message;
    final CommitDetailPanel panel;

    CommitInfoAction(CommitDetailPanel panel, String message) {
        this.panel = panel;
        this.message = message;
        super();
    }

    @Override
    protected String buildDescription() {
        return message;
    }

    @Override
    protected String getSubject() {
        // No commit shown, or one without CommitInfo, gives a null subject.
        if (panel.commit == null)
            return null;
        CommitInfo info = panel.commit.getRef();
        if (info == null)
            return null;
        StringBuilder title = new StringBuilder();
        title.append("Commit ");
        title.append(StringUtils2.abbreviate(info.getCommitId().getName(), 10));
        title.append(": ");
        title.append(info.getShortMessage());
        StringUtils2.truncate(title, 76, "...");
        return title.toString();
    }
}
