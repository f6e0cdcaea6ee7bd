/*
 * Contract for a service that supplies its label and account editor, loads projects of type T for
 * an account of type A, and formats a chosen project as a string.
 */
package norterex;

import java.io.IOException;
import java.util.List;

public interface ProjectSource<T, A extends Validatable> {
    String getLabel();

    AccountEditor createPanel(ParentWindow parent);

    List<T> loadProjects(A account, KnownHostsStore knownHosts) throws IOException, SettingsParseException, ConnectionException;

    List getProjects();

    String formatSelection(T item, A account);
}
