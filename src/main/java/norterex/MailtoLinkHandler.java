package norterex;

class MailtoLinkHandler extends LinkHandler {

    final CommitDetailPanel panel;

    MailtoLinkHandler(CommitDetailPanel panel) {
        this.panel = panel;
        super();
    }

    @Override
    protected void handleLink(String link) {
        // Only links with the mailto prefix are handled. Everything after the prefix is taken as
        // the email address.
        if (link.startsWith("norterex://mailto?")) {
            String mailtoEmail = link.substring("norterex://mailto?".length());
            panel.showCommitInfo(mailtoEmail);
        }
    }
}
