/*
 * Defines a named UI action that opens a URL in the system browser. It stays disabled until a
 * non-null URL is set. If the launch fails, it shows a warning under the given title, owned by the
 * parent window, with the URL in the details so the user can open it by hand.
 */
package norterex;

public class BrowserLinkAction extends BaseAction {
    private final ParentWindow parent;
    private final String title;
    private String url;

    /**
     * Both public constructors go through here. The thread check runs before any field is set, and
     * updateEnabled runs once with url still null, so a new action starts disabled.
     */
    private BrowserLinkAction(String title, ParentWindow parent) {
        EdtGuard.checkThread();
        this.parent = parent;
        this.title = title;
        updateEnabled();
    }

    public BrowserLinkAction(String name, String title, ParentWindow parent) {
        this(title, parent);
        setName(name);
    }

    public BrowserLinkAction(String name, String url, String title, ParentWindow parent) {
        this(title, parent);
        setName(name);
        setUrl(url);
    }

    @Override
    protected boolean canEnable() {
        // Whatever the base class requires is kept; on top of that, the action can only be enabled
        // once a URL is present.
        return super.canEnable() && this.url != null;
    }

    @Override
    public void doAction() {
        openBrowser();
    }

    public void setUrl(String url) {
        EdtGuard.checkThread();
        this.url = url;
        // Re-evaluating after each change keeps the enabled state in step with canEnable, so
        // passing null disables the action again.
        updateEnabled();
    }

    /**
     * Returns true when the launcher reports success. Otherwise it shows the warning with the URL
     * in the details and returns false.
     */
    protected boolean openBrowser() {
        if (BrowserLauncher.open(this.url)) {
            return true;
        }
        Dialogs.showWarning(this.title, "Could not open your browser.", "Please open the following URL yourself in the browser: " + this.url, this.parent);
        return false;
    }
}
