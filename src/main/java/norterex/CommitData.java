package norterex;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

import org.eclipse.jgit.lib.PersonIdent;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CommitData {
	private static final AppLogger LOG = LoggerFactory.getLogger("norterex.log.commitInfo");

	private static final int SHORT_LIMIT;
	private final CommitId commitId;
	private final CommitId treeId;
	private final PersonIdent author;
	private final PersonIdent committer;
	private final String message;
	private final String metaData;
	private final List parents;

	public static String summarizeMessage(@NotNull final String message, final int maxLength) {
		final String t = StringUtils2.trimChars(message, " \t", " \t\n\r");
		final int k = StringUtils2.indexOfAny(t, "\n\r");
		if (k > 0) {
			final String first = t.substring(0, k);
			return first.length() > maxLength ? first.substring(0, maxLength - 3) + "..." : first;
		}
		final StringTokenizer toks = new StringTokenizer(t, "\n\r\t");
		while (toks.hasMoreTokens()) {
			final String s = toks.nextToken();
			if (!StringUtils2.isBlank(s)) {
				return s.length() > maxLength ? s.substring(0, maxLength - 3) + "..." : s;
			}
		}

		return "";
	}

	public CommitData(@NotNull final CommitId commitId, @NotNull final CommitId treeId, @NotNull final PersonIdent author, @NotNull final PersonIdent committer, @NotNull final String message, final String metaData, @NotNull final List parents) {
		this.commitId = commitId;
		this.treeId = treeId;
		this.author = author;
		this.committer = committer;
		this.message = message;
		this.metaData = metaData;
		this.parents = Collections.unmodifiableList(parents);
	}

	@Override
	public String toString() {
		final StringBuilder b = new StringBuilder();
		b.append("CgCommitInfo");
		b.append("[");
		b.append("parents=").append(this.parents);
		b.append(", commitMessage='").append(this.message).append('\'');
		b.append(", metaData='").append(this.metaData).append('\'');
		b.append(", committer=").append(this.committer);
		b.append(", author=").append(this.author);
		b.append(", treeId=").append(this.treeId);
		b.append(", commitId=").append(this.commitId);
		b.append(']');
		return b.toString();
	}

	public CommitId getCommitId() {
		return this.commitId;
	}

	public CommitId getTreeId() {
		return this.treeId;
	}

	@NotNull
	public String getAuthorName() {
		String $ = this.author.getName();
		if ($ == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		} else {
			return $;
		}
	}

	@NotNull
	public String getAuthorEmail() {
		String $ = this.author.getEmailAddress();
		if ($ == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		} else {
			return $;
		}
	}

	@NotNull
	public Date getAuthorDate() {
		Date $ = this.author.getWhen();
		if ($ == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		} else {
			return $;
		}
	}

	@NotNull
	public String getCommitterName() {
		String $ = this.committer.getName();
		if ($ == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		} else {
			return $;
		}
	}

	@NotNull
	public String getCommitterEmail() {
		String $ = this.committer.getEmailAddress();
		if ($ == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		} else {
			return $;
		}
	}

	@NotNull
	public Date getCommitterDate() {
		Date $ = this.committer.getWhen();
		if ($ == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		} else {
			return $;
		}
	}

	@NotNull
	public String getCommitMessage() {
		String $ = this.message;
		if ($ == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		} else {
			return $;
		}
	}

	@NotNull
	public String getMessageWithoutNewline() {
		return this.message.endsWith("\n") ? this.message.substring(0, this.message.length() - 1) : this.message;
	}

	@Nullable
	public String getMetaData() {
		return this.metaData;
	}

	public String getShortMessage() {
		return summarizeMessage(this.message, SHORT_LIMIT);
	}

	public List getParents() {
		return this.parents;
	}

	public String getCacheKey() {
		return this.message + '\u0000' + this.commitId.getName() + '\u0000' + this.getAuthorName() + '\u0000' + this.getAuthorEmail() + '\u0000' + this.getCommitterName() + '\u0000' + this.getCommitterEmail();
	}

	static {
		int w = 100;
		final String extra = System.getProperty("norterex.log.commitMessage.shortLimit");
		if (extra != null) {
			try {
				w = Integer.parseInt(extra);
			} catch (NumberFormatException e) {
				LOG.debug("Could not parse " + extra);
			}
		}

		SHORT_LIMIT = w;
	}
}
