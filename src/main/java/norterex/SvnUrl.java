/*
 * Wraps SVNKit's SVNURL so that parsing, building and appending throw ConfigException (let through
 * by @SneakyThrows) instead of SVNException. Equality and hashing delegate to the wrapped SVNURL,
 * and withoutPath and withoutUser rebuild the URL from its parts through create.
 */
package norterex;

import lombok.SneakyThrows;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNURL;

public class SvnUrl {
    private final SVNURL url;

    @SneakyThrows
    public static SvnUrl parseDecoded(String url) throws ConfigException {
        try {
            return new SvnUrl(SVNURL.parseURIDecoded(url));
        } catch (SVNException e) {
            throw new ConfigException(e);
        }
    }

    @SneakyThrows
    public static SvnUrl parseEncoded(String s) {
        // A null string gives null, while parseDecoded has no such check.
        if (s == null) return null;
        try {
            return new SvnUrl(SVNURL.parseURIEncoded(s));
        } catch (SVNException e) {
            throw new ConfigException(e);
        }
    }

    public static SvnUrl of(SVNURL svnurl) {
        return new SvnUrl(svnurl);
    }

    private SvnUrl(SVNURL url) {
        this.url = url;
    }

    public String toString() {
        return url.toString();
    }

    public int hashCode() {
        return url.hashCode();
    }

    public boolean equals(Object obj) {
        // Requires the exact same class, so a subclass instance never equals an SvnUrl.
        if (obj == null || obj.getClass() != this.getClass()) return false;
        return url.equals(((SvnUrl) obj).url);
    }

    public SVNURL getUrl() {
        return url;
    }

    @SneakyThrows
    public SvnUrl appendPath(String path, boolean acceptMultiSegment) {
        try {
            return new SvnUrl(url.appendPath(path, acceptMultiSegment));
        } catch (SVNException e) {
            throw new ConfigException(e);
        }
    }

    public String getHost() {
        return url.getHost();
    }

    public String getUserInfo() {
        return url.getUserInfo();
    }

    public String getPath() {
        return url.getPath();
    }

    public String getProtocol() {
        return url.getProtocol();
    }

    public int getPort() {
        return url.getPort();
    }

    public String getUser() {
        return url.getUserInfo();
    }

    public boolean hasPort() {
        return url.hasPort();
    }

    @SneakyThrows
    public static SvnUrl create(String proto, String userInfo, String host, int port, String path, boolean encoded) {
        // Empty path and host become null before SVNURL.create, so withoutPath's "" produces a URL
        // with no path.
        if (path != null && path.length() == 0) path = null;
        if (host != null && host.length() == 0) host = null;
        try {
            return SvnUrl.of(SVNURL.create(proto, userInfo, host, port, path, encoded));
        } catch (SVNException e) {
            throw new ConfigException(e);
        }
    }

    public SvnUrl withoutPath() {
        // -1 is passed when the URL has no explicit port.
        return create(getProtocol(), getUser(), getHost(), hasPort() ? getPort() : -1, "", true);
    }

    public SvnUrl withoutUser() {
        return create(getProtocol(), null, getHost(), hasPort() ? getPort() : -1, getPath(), false);
    }
}
