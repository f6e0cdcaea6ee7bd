package norterex;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.text.BadLocationException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The panes of a three-way merge: the left and right sides and the merged result. It arranges them
 * in one of four layouts, moves between changes and conflict blocks of the merged result and knows
 * whether the result was edited since it was loaded.
 */
public final class MergeController {
	public static final int LAYOUT_ALL = 0;
	public static final int LAYOUT_LEFT_MERGE = 1;
	public static final int LAYOUT_RIGHT_MERGE = 2;
	public static final int LAYOUT_LEFT_RIGHT_ABOVE_MERGE = 3;

	private static final ColorScheme COLORS = new ColorScheme() {
		public Color getBackground() {
			return new Color(220, 235, 255);
		}

		public Color getForeground() {
			return new Color(120, 140, 180);
		}

		public Color getHighlight() {
			return new Color(255, 225, 200);
		}
	};

	private final TruncatingLabel hintLabel;
	private final Options options;
	private final TaskExecutor executor;
	private final EditorPane leftPane;
	private final EditorPane mergedPane;
	private final EditorPane rightPane;
	private final JPanel view = new JPanel(new BorderLayout());
	private final Object loadToken = new Object();
	private List<LineRange2> conflicts = Collections.emptyList();
	private LineProcessor processor;
	private int layout = -1;

	public MergeController(@NotNull TruncatingLabel titleLabel, @NotNull TruncatingLabel subtitleLabel, @NotNull TruncatingLabel hintLabel,
	                       @NotNull PresenterWrapper settings, @NotNull FileFilter fileFilter, @NotNull DiffOptions diffOptions,
	                       @NotNull EditorContext context, @NotNull Options options, @NotNull TaskExecutor executor) {
		this.hintLabel = hintLabel;
		this.options = options;
		this.executor = executor;
		leftPane = new EditorPane(new EditorKit2(new Side(true, COLORS).createPane()), EditorDefaults.DEFAULT, context);
		mergedPane = new EditorPane(new EditorKit2(null), EditorDefaults.DEFAULT, context);
		rightPane = new EditorPane(new EditorKit2(new Side(false, COLORS).createPane()), EditorDefaults.DEFAULT, context);
		leftPane.initController();
		mergedPane.initController();
		rightPane.initController();
		JPanel labels = new JPanel(new GridLayout(0, 1));
		labels.add(titleLabel);
		labels.add(subtitleLabel);
		labels.add(hintLabel);
		view.add(labels, BorderLayout.NORTH);
		showLayout(LAYOUT_ALL);
	}

	@NotNull
	public JComponent getView() {
		return view;
	}

	@NotNull
	public EditorPane getLeftSide() {
		return leftPane;
	}

	@NotNull
	public EditorPane getRightSide() {
		return rightPane;
	}

	@NotNull
	public EditorPane getMergedPane() {
		return mergedPane;
	}

	public Options getOptions() {
		return options;
	}

	/**
	 * Shows the documents of the sources. The processor regroups the merged lines in the
	 * background; onLoaded, if given, runs when the documents are in place.
	 */
	public void load(@NotNull MergeSources sources, @NotNull final LineProcessor processor, @Nullable Runnable onLoaded) {
		EdtGuard.assertEdt();
		this.processor = processor;
		leftPane.setDocument(sources.getLeftDocument());
		mergedPane.setDocument(sources.getMergedDocument());
		rightPane.setDocument(sources.getRightDocument());
		mergedPane.getController().markSaved(loadToken);
		regroup();
		if (onLoaded != null) {
			onLoaded.run();
		}
	}

	/**
	 * Finds the conflict blocks of the merged result again.
	 */
	public void regroup() {
		final LineProcessor current = processor;
		if (current == null) {
			return;
		}
		final List<Item> lines = new ArrayList<Item>();
		LineList list = mergedPane.getEditorDocument().getLines();
		for (int i = 0; i < list.size(); i++) {
			lines.add(list.get(i));
		}
		executor.execute(new Runnable() {
			public void run() {
				current.processLines(lines);
				current.scheduleUpdate();
			}
		});
	}

	/**
	 * Must run on the event thread.
	 */
	public void setConflicts(@NotNull List<LineRange2> conflicts) {
		this.conflicts = conflicts;
		hintLabel.setText(conflicts.isEmpty() ? "No conflicts." : conflicts.size() + " conflict(s) to resolve.");
		mergedPane.repaint();
	}

	@NotNull
	public List<LineRange2> getConflicts() {
		return conflicts;
	}

	/**
	 * Whether the merged result was edited since it was loaded or last saved.
	 */
	public boolean isModified() {
		return mergedPane.getController().isModifiedSince(loadToken);
	}

	public void markSaved() {
		mergedPane.getController().markSaved(loadToken);
	}

	public int getLayout() {
		return layout;
	}

	public void showLayout(int newLayout) {
		if (layout == newLayout) {
			return;
		}
		layout = newLayout;
		JComponent panes;
		if (newLayout == LAYOUT_LEFT_MERGE) {
			panes = split(JSplitPane.HORIZONTAL_SPLIT, scroll(leftPane), scroll(mergedPane));
		} else if (newLayout == LAYOUT_RIGHT_MERGE) {
			panes = split(JSplitPane.HORIZONTAL_SPLIT, scroll(mergedPane), scroll(rightPane));
		} else if (newLayout == LAYOUT_LEFT_RIGHT_ABOVE_MERGE) {
			panes = split(JSplitPane.VERTICAL_SPLIT, split(JSplitPane.HORIZONTAL_SPLIT, scroll(leftPane), scroll(rightPane)), scroll(mergedPane));
		} else {
			panes = split(JSplitPane.HORIZONTAL_SPLIT, scroll(leftPane), split(JSplitPane.HORIZONTAL_SPLIT, scroll(mergedPane), scroll(rightPane)));
		}
		BorderLayout borders = (BorderLayout) view.getLayout();
		if (borders.getLayoutComponent(BorderLayout.CENTER) != null) {
			view.remove(borders.getLayoutComponent(BorderLayout.CENTER));
		}
		view.add(panes, BorderLayout.CENTER);
		view.revalidate();
		view.repaint();
	}

	public void focus(@NotNull EditorPane pane) {
		pane.requestFocusInWindow();
	}

	/**
	 * Moves the caret of the merged pane to the next (+1) or previous (-1) conflict block; returns
	 * false if there is none in that direction.
	 */
	public boolean stepConflict(int direction) {
		LineList lines = mergedPane.getEditorDocument().getLines();
		int caretRow = lines.indexOf(lines.lineAt(mergedPane.getSelectionStart()));
		LineRange2 target = null;
		for (LineRange2 conflict : conflicts) {
			int row = lines.indexOf(conflict.getFirst());
			if (direction > 0 ? row > caretRow && target == null : row < caretRow) {
				target = conflict;
			}
		}
		if (target == null) {
			return false;
		}
		select(target.getFirst(), target.getLast());
		return true;
	}

	/**
	 * Moves the caret of the merged pane to the next (+1) or previous (-1) block of lines that
	 * differs from a side; returns false if there is none.
	 */
	public boolean stepChange(int direction) {
		LineList lines = mergedPane.getEditorDocument().getLines();
		Line line = (Line) lines.lineAt(mergedPane.getCaretPosition());
		if (line == null || line.getBlock() == null) {
			return false;
		}
		Side side = new Side(true, COLORS);
		Highlight target = direction > 0 ? Blocks.findNext(line, lines, side) : Blocks.findPrevious(line, lines, side);
		if (target == null) {
			return false;
		}
		select(lines.get(target.getFirstRow()), lines.get(target.getLastRow()));
		return true;
	}

	/**
	 * Shows the panes again with changed settings.
	 */
	public void release() {
		leftPane.refreshAppearance();
		mergedPane.refreshAppearance();
		rightPane.refreshAppearance();
	}

	/**
	 * Releases the documents.
	 */
	public void shutdown() {
		processor = null;
		conflicts = Collections.emptyList();
		leftPane.setDocument(Document2.create());
		mergedPane.setDocument(Document2.create());
		rightPane.setDocument(Document2.create());
		view.removeAll();
	}

	private void select(Item first, Item last) {
		LineList lines = mergedPane.getEditorDocument().getLines();
		int lastRow = lines.indexOf(last);
		Item next = lines.getLine(lastRow + 1);
		int end = next != null ? next.getStartOffset() : mergedPane.getDocument().getLength();
		mergedPane.setCaretPosition(first.getStartOffset());
		mergedPane.moveCaretPosition(end);
		try {
			mergedPane.scrollAreaVisible(mergedPane.modelToView(first.getStartOffset()));
		} catch (BadLocationException e) {
			throw new UnexpectedStateException(e);
		}
		mergedPane.requestFocusInWindow();
	}

	private static JScrollPane scroll(EditorPane pane) {
		return new JScrollPane(pane);
	}

	private static JSplitPane split(int orientation, JComponent first, JComponent second) {
		JSplitPane split = new JSplitPane(orientation, first, second);
		split.setResizeWeight(0.5D);
		return split;
	}
}
