/*
 * Credential entry that pairs the inherited name with a URL string.
 */
package norterex;

public class UrlRef extends SshCredentials {

    private final String url;

    public UrlRef(final String name, final String url) {
        super(name);
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
