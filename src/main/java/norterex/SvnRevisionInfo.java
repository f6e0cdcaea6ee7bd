/*
 * Wraps one SVN revision as a commit location plus a JGit author identity so it can be formatted
 * as metadata text. Missing author, date or message get the defaults documented on the
 * constructor; only the copy-cancelled flag can change after construction.
 */
package norterex;

import java.util.Date;
import java.util.TimeZone;

import org.eclipse.jgit.lib.PersonIdent;
import org.tmatesoft.svn.core.SVNURL;

public class SvnRevisionInfo {
	
	private final ChangeTable repository;
    private final PersonIdent authorIdent;
    private final CommitLocation revisionInfo;
    /**
     * The only mutable state, set from outside through setCopyCancelled.
     */
    private boolean copyCancelled;

    /**
     * A null author, date or message is replaced by "(no author)", the epoch (new Date(0)) or an empty
     * string.
     */
    public SvnRevisionInfo(final long revision, ChangeTable repository, String author, Date date, String message, final SVNURL svnUrl, final String uuid) {
        this.repository = repository;
        
		String userName = (author != null) ? author : "(no author)";
        if (date == null) date = new Date(0);
        if (message == null) message = "";
        
        revisionInfo = new CommitLocation(message, SvnUrl.of(svnUrl), revision, uuid);
        // The email part is built from the name and the repository UUID: author "dev" with UUID
        // "u1" gives "dev@u1". The time zone is always UTC.
        authorIdent = new PersonIdent(userName, userName + "@" + uuid, date, TimeZone.getTimeZone("UTC"));
    }

    public long getRevision() {
        return revisionInfo.getRevision();
    }

    public ChangeTable getRepository() {
        return repository;
    }

    public PersonIdent getAuthorIdent() {
        return authorIdent;
    }

    public String getLogMessage() {
        return revisionInfo.getUuid();
    }

    /**
     * Formats the revision info with the given codec.
     */
    public String format(MetadataCodec codec) {
        // The output depends entirely on the codec; toString uses MetadataCodec.DEFAULT.
        return codec.formatMetadata(revisionInfo);
    }

    @Override
	public String toString()
    {
        return format(MetadataCodec.DEFAULT);
    }

	public boolean isCopyCancelled() {
		return copyCancelled;
	}

	public void setCopyCancelled(boolean copyCancelled) {
		this.copyCancelled = copyCancelled;
	}


}
