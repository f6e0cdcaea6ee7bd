package norterex;

import java.io.File;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Node of a {@link FileTree}: a directory, or the invisible root above the file system roots.
 * Children are listed on demand; a node that has not been listed is not loaded.
 */
public final class FileTreeNode extends TreeNodeItem {
	@Nullable
	private final File file;
	private boolean loaded;

	@NotNull
	public static FileTreeNode createRoot() {
		return new FileTreeNode(null);
	}

	@NotNull
	public static FileTreeNode forFile(@NotNull File file) {
		return new FileTreeNode(file);
	}

	private FileTreeNode(@Nullable File file) {
		this.file = file;
	}

	/**
	 * The directory, or null for the root.
	 */
	@Nullable
	public File getFile() {
		return file;
	}

	/**
	 * The name shown for the node: the file name, or the whole path for a file system root.
	 */
	@NotNull
	public String getName() {
		if (file == null) {
			return "";
		}
		String name = file.getName();
		return name.length() > 0 ? name : file.getPath();
	}

	public boolean isDirectory() {
		return file == null || file.isDirectory();
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	/**
	 * Replaces the children with the given FileTreeNodes and marks the node loaded.
	 */
	public void setChildren(@NotNull List children) {
		for (Object child : getChildren()) {
			removeChild((TreeNodeBase) child);
		}
		for (Object child : children) {
			addChild((FileTreeNode) child);
		}
		loaded = true;
	}

	public String toString() {
		return getName();
	}
}
