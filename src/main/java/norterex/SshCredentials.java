/*
 * Abstract base that gives each credential entry a name, shared by FileRef and UrlRef.
 */
package norterex;

public abstract class SshCredentials {

    private final String name;

    protected SshCredentials(final String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
