/*
 * Formats and parses a trailer of the form "git-svn-id: <url>@<revision> <text>" that follows a
 * heading and a blank line. On output the path field is appended to the repository root, and on
 * input it is stripped from the URL again.
 */
package norterex;

import lombok.SneakyThrows;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNURL;

/**
 * A metadata codec that stores {@link CommitLocation} in the standard "git-svn-id" trailer.
 */
public class GitSvnIdTrailer implements MetadataCodec {
    private final String path;

    public GitSvnIdTrailer() {
        this("");
    }

    public GitSvnIdTrailer(String path) {
        this.path = path;
    }

    public String formatMetadata(CommitLocation loc) {
        try {
            // The heading slot holds loc.getUuid(), and the text after the space holds
            // loc.getPath().
            return loc.getUuid() + "\n\n" +
                "git-svn-id: " +
                loc.getReposRoot().getUrl().appendPath(path, true) + "@" + loc.getRevision() + " " +
                loc.getPath() + "\n";
        } catch (SVNException e) {
            // Fall back to plain concatenation of the repository root and the path.
            return loc.getUuid() + "\n\n" +
                "git-svn-id: " +
                loc.getReposRoot() + "/" + path + "@" + loc.getRevision() + " " +
                loc.getPath() + "\n";
        }
    }

    @SneakyThrows
    public CommitLocation parseMetadata(String details) {
        String prefix  = "\ngit-svn-id: ";
        int i0 = details.lastIndexOf(prefix);
        // The search for '@' stops at the first space after the URL, so an earlier '@' inside the
        // URL is passed over. A line with no such space gives i1 = -1 and is rejected below.
        int i1 = details.lastIndexOf('@', details.indexOf(' ', i0 + prefix.length()));
        int i2 = details.indexOf(' ', i1);
        int i3 = details.indexOf('\n', i2);
        if (i0 == -1 || i1 <= i0 || i2 == -1) {
            throw new ConfigException("Cannot parse the log message");
        }
        String heading = details.substring(0, i0).trim();
        SVNURL reposRoot;
        try {
            String urlText = details.substring(i0 + prefix.length(), i1);
            // An empty path always matches and strips nothing.
            if (urlText.endsWith(path)) {
                urlText = urlText.substring(0, urlText.length() - path.length());
            }
            reposRoot = SVNURL.parseURIEncoded(urlText);
        } catch (SVNException e) {
            throw new ConfigException("Cannot parse url in the log message", e);
        }
        long revision;
        try {
            revision = Long.parseLong(details.substring(i1 + 1, i2));
        } catch (NumberFormatException e) {
            throw new ConfigException("Cannot parse revision number in the log message", e);
        }
        // Runs to the next newline or, if there is none, to the end; for example "...@42 abc"
        // gives revision 42 and hint abc.
        String uuidHint = details.substring(i2 + 1, i3 == -1 ? details.length() : i3);
        return new CommitLocation(heading, SvnUrl.of(reposRoot), revision, uuidHint);
    }
}
