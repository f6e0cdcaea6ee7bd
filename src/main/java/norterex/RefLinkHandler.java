package norterex;

class RefLinkHandler extends LinkHandler {

    final CommitDetailPanel panel;

    RefLinkHandler(CommitDetailPanel panel) {
        this.panel = panel;
        super();
    }

    @Override
    protected void handleLink(String link) {
        // Only selectRef links are handled. The rest of the link is the full ref name.
        if (link.startsWith("norterex://selectRef?")) {
            String refName = link.substring("norterex://selectRef?".length());
            panel.selectRef(refName);
        }
    }
}
