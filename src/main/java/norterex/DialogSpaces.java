/*
 * Holds the dialog spacing values shared by the whole program: insets for frames and dialogs,
 * gaps, and a minimum button size. TableLayoutBuilder reads the instance returned by getCurrent
 * when it adds gap columns and rows, so a setCurrent call affects only columns and rows added
 * after it.
 */
package norterex;

import java.awt.Insets;

public class DialogSpaces {

	/**
	 * Defaults: frame insets 4, 4, 3, 3 and dialog insets 10, 10, 9, 9 (top, left, bottom, right),
	 * horizontal gap 10, vertical gap 5, section gap 4, minimum button width 16 and height 8.
	 */
	private static DialogSpaces current = new DialogSpaces(
			new Insets(4, 4, 3, 3),
			new Insets(10, 10, 9, 9),
			10, 5, 4, 16, 8);

	private final Insets frameInsets;
	private final Insets dialogInsets;
	private final int horizontalGap;
	private final int verticalGap;
	private final int sectionGap;
	private final int minButtonWidth;
	private final int minButtonHeight;

	public static DialogSpaces getCurrent() {
		return current;
	}

	public static void setCurrent(DialogSpaces dialogSpaces) {
		if (dialogSpaces == null) {
			throw new NullPointerException("dialogSpaces must not be null");
		}
		current = dialogSpaces;
	}

	public DialogSpaces(Insets frameInsets, Insets dialogInsets, int horizontalGap, int verticalGap, int sectionGap, int minButtonWidth, int minButtonHeight) {
		if (frameInsets == null) {
			throw new NullPointerException("frameInsets must not be null");
		}
		if (dialogInsets == null) {
			throw new NullPointerException("dialogInsets must not be null");
		}

		this.frameInsets = frameInsets;
		this.dialogInsets = dialogInsets;
		this.horizontalGap = horizontalGap;
		this.verticalGap = verticalGap;
		this.sectionGap = sectionGap;
		this.minButtonWidth = minButtonWidth;
		this.minButtonHeight = minButtonHeight;
	}

	public Insets getFrameInsets() {
		// Builds a new Insets on each call, so a caller may change the result without touching
		// this object's fields.
		return new Insets(frameInsets.top, frameInsets.left, frameInsets.bottom, frameInsets.right);
	}

	public Insets getDialogInsets() {
		return new Insets(dialogInsets.top, dialogInsets.left, dialogInsets.bottom, dialogInsets.right);
	}

	public int getHorizontalGap() {
		return horizontalGap;
	}

	public int getVerticalGap() {
		return verticalGap;
	}

	public int getSectionGap() {
		return sectionGap;
	}

	public int getMinButtonWidth() {
		return minButtonWidth;
	}

	public int getMinButtonHeight() {
		return minButtonHeight;
	}

}
