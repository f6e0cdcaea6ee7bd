package norterex;

class CommitLinkHandler extends LinkHandler {

    final CommitDetailPanel panel;

    CommitLinkHandler(CommitDetailPanel panel) {
        this.panel = panel;
        super();
    }

    @Override
    protected void handleLink(String link) {
        // Only selectCommit links are handled. The rest of the link is used as the commit id.
        if (link.startsWith("norterex://selectCommit?")) {
            String commitId = link.substring("norterex://selectCommit?".length());
            panel.selectCommit(commitId);
        }
    }
}
