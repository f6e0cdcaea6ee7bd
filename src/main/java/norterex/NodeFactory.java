package norterex;

import java.io.IOException;

/**
 * One kind of account: it gives an id, title and icon, creates the matching action, editor, view
 * and settings, and connects using a host-key store.
 */
public interface NodeFactory {

    public String getId();

    public String getTitle();

    public MapHolder getIcon();

    public BaseAction createAction(MessageListener listener, ComponentFactory factory, UrlHistoryPanel context, ParentWindow window);

    public AccountEditor createEditor(ParentWindow window);

    public AccountView createView(ParentWindow window);

    public void connect(KnownHostsStore store, ComponentFactory factory) throws IOException, ConnectionException;

    public Validatable createValidatable(ComponentFactory factory);
}
