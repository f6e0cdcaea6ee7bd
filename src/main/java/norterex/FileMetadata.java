package norterex;

import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A file entry in the repository tree. Only getLocation2 and getContentType are guaranteed
 * non-null.
 */
public interface FileMetadata extends VcsItem, Node {

	@Nullable
	FileStatusInfo getVcsInfo();

	@Nullable
	IndexStatus getChangeType();

	@Nullable
	ConflictType getBranchInfo();

	@NotNull
	WorkingTreeStatus getLocation2();

	@NotNull
	WorkingTreeState getContentType();

	boolean isTracked();

	/**
	 * The path relative to its repository as found on disk, or null; resolve gives the index's
	 * spelling.
	 */
	@Nullable
	String getOriginalName();

	long getSize();

	@Nullable
	Date getModifiedDate();
}
