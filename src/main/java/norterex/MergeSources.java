/*
 * Holds the three documents of a merge, given once at construction, together with three line
 * sources created alongside them and an optional line processor. The getters only return these
 * fixed values, and nothing here changes after construction.
 */
package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The three documents of a merge, each with the line source owning its blocks, and an optional
 * processor for extra lines of the merge.
 */
public final class MergeSources implements SidePair {
	private final Document2 leftDocument;
	private final Document2 mergedDocument;
	private final Document2 rightDocument;
	/**
	 * Each line source receives this object when it is created, so all three are tied to the same
	 * three documents.
	 */
	private final LineSource leftSource = new LineSource(this);
	private final LineSource mergedSource = new LineSource(this);
	private final LineSource rightSource = new LineSource(this);
	@Nullable
	private final LineProcessor handler;

	public MergeSources(@NotNull Document2 leftDocument, @NotNull Document2 mergedDocument, @NotNull Document2 rightDocument,
	                    @Nullable LineProcessor handler) {
		this.leftDocument = leftDocument;
		this.mergedDocument = mergedDocument;
		this.rightDocument = rightDocument;
		this.handler = handler;
	}

	/**
	 * Returns the same document as getLeftDocument, and getRight likewise matches
	 * getRightDocument.
	 */
	public Document2 getLeft() {
		return leftDocument;
	}

	public Document2 getRight() {
		return rightDocument;
	}

	@NotNull
	public Document2 getLeftDocument() {
		return leftDocument;
	}

	@NotNull
	public Document2 getRightDocument() {
		return rightDocument;
	}

	@NotNull
	public Document2 getMergedDocument() {
		return mergedDocument;
	}

	@NotNull
	public LineSource getLeftSource() {
		return leftSource;
	}

	@NotNull
	public LineSource getRightSource() {
		return rightSource;
	}

	@NotNull
	public LineSource getMergedSource() {
		return mergedSource;
	}

	/**
	 * Null when the constructor received no processor, so callers must check before use.
	 */
	@Nullable
	public LineProcessor getHandler() {
		return handler;
	}
}
