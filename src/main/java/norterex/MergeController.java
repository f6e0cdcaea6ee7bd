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
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The panes of a three-way merge: the left and right sides and the merged result. It arranges them
 * in one of four layouts, diffs each side with the merged result after every edit, moves between
 * changes and conflict blocks of the merged result and knows whether the result was edited since it
 * was loaded.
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
	private final DiffOptions diffOptions;
	private final TaskExecutor executor;
	private final EditorPane leftPane;
	private final EditorPane mergedPane;
	private final EditorPane rightPane;
	private final JPanel view = new JPanel(new BorderLayout());
	private final Object loadToken = new Object();
	private final DocumentListener editListener = new DocumentListener() {
		public void insertUpdate(DocumentEvent e) {
			edited();
		}

		public void removeUpdate(DocumentEvent e) {
			edited();
		}

		public void changedUpdate(DocumentEvent e) {
		}
	};
	/**
	 * Finds the conflict blocks again once the edits have calmed down.
	 */
	private final BackgroundTask regrouper = new BackgroundTask(300, true) {
		protected void run() {
			regroup();
		}
	};
	private MergeSources sources;
	private List<LineRange> conflicts = Collections.emptyList();
	private LineProcessor processor;
	private int layout = -1;

	public MergeController(@NotNull TruncatingLabel titleLabel, @NotNull TruncatingLabel subtitleLabel, @NotNull TruncatingLabel hintLabel,
	                       @NotNull PresenterWrapper settings, @NotNull FileFilter fileFilter, @NotNull DiffOptions diffOptions,
	                       @NotNull EditorContext context, @NotNull Options options, @NotNull TaskExecutor executor) {
		this.hintLabel = hintLabel;
		this.options = options;
		this.diffOptions = diffOptions;
		this.executor = executor;
		leftPane = new EditorPane(new EditorContentKit(new Side(true, COLORS).createPane()), EditorDefaults.DEFAULT, context);
		mergedPane = new EditorPane(new EditorContentKit(new Side(true, COLORS).createPane()), EditorDefaults.DEFAULT, context);
		rightPane = new EditorPane(new EditorContentKit(new Side(false, COLORS).createPane()), EditorDefaults.DEFAULT, context);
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
	 * Shows the documents of the sources and diffs them. The processor regroups the merged lines in
	 * the background; onLoaded, if given, runs when the documents are in place.
	 */
	public void load(@NotNull MergeSources sources, @NotNull final LineProcessor processor, @Nullable Runnable onLoaded) {
		EdtGuard.assertEdt();
		this.processor = processor;
		detachListeners();
		this.sources = sources;
		leftPane.setDocument(sources.getLeftDocument());
		mergedPane.setDocument(sources.getMergedDocument());
		rightPane.setDocument(sources.getRightDocument());
		sources.getLeftDocument().addDocumentListener(editListener);
		sources.getMergedDocument().addDocumentListener(editListener);
		sources.getRightDocument().addDocumentListener(editListener);
		mergedPane.getController().markSaved(loadToken);
		rediff();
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
	public void setConflicts(@NotNull List<LineRange> conflicts) {
		this.conflicts = conflicts;
		hintLabel.setText(conflicts.isEmpty() ? "No conflicts." : conflicts.size() + " conflict(s) to resolve.");
		mergedPane.repaint();
	}

	@NotNull
	public List<LineRange> getConflicts() {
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
		LineRange target = null;
		for (LineRange conflict : conflicts) {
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
		Line line = (Line) lines.lineAt(direction > 0 ? mergedPane.getCaretPosition() : mergedPane.getSelectionStart());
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
	 * Replaces the lines of the merged pane that differ from the side's at the caret, or within the
	 * selection, by the side's lines, and puts the caret on the first taken line.
	 */
	public void takeChange(@NotNull EditorPane side) {
		Document2 document = mergedPane.getEditorDocument();
		LineList lines = document.getLines();
		LineList sideLines = side.getEditorDocument().getLines();
		int first = lines.indexOf(lines.lineAt(mergedPane.getSelectionStart()));
		int last = lines.indexOf(lines.lineAt(mergedPane.getSelectionEnd()));
		// The merged rows from the first taken change to the last, with the side's rows for each.
		StringBuilder text = new StringBuilder();
		int start = -1;
		int row = 0;
		for (IndexRangePair range : diff(side)) {
			if (range.getNewStart() > last || Math.max(range.getNewStart(), range.getNewEnd()) < first) {
				continue;
			}
			if (start < 0) {
				start = offset(lines, range.getNewStart());
				row = range.getNewStart();
			}
			for (; row < range.getNewStart(); row++) {
				text.append(((Line) lines.get(row)).getText());
			}
			for (int sideRow = range.getOldStart(); sideRow <= range.getOldEnd(); sideRow++) {
				text.append(((Line) sideLines.get(sideRow)).getText());
			}
			row = range.getNewEnd() + 1;
		}
		if (start < 0) {
			return;
		}
		try {
			document.replace(start, offset(lines, row) - start, text.toString(), null);
		} catch (BadLocationException e) {
			throw new UnexpectedStateException(e);
		}
		mergedPane.setCaretPosition(start);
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
		detachListeners();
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

	private void edited() {
		rediff();
		regrouper.schedule();
	}

	private void detachListeners() {
		if (sources != null) {
			sources.getLeftDocument().removeDocumentListener(editListener);
			sources.getMergedDocument().removeDocumentListener(editListener);
			sources.getRightDocument().removeDocumentListener(editListener);
		}
	}

	/**
	 * Puts the lines of each side into blocks by their diff with the merged pane, and the merged
	 * lines by their diffs with both sides.
	 */
	private void rediff() {
		List<IndexRangePair> left = diff(leftPane);
		List<IndexRangePair> both = new ArrayList<IndexRangePair>(left);
		List<IndexRangePair> right = diff(rightPane);
		both.addAll(right);
		markLines(leftPane, sources.getLeftSource(), left, true);
		markLines(mergedPane, sources.getMergedSource(), both, false);
		markLines(rightPane, sources.getRightSource(), right, true);
		view.repaint();
	}

	/**
	 * The differing ranges of the side's lines (old) and the merged lines (new).
	 */
	private List<IndexRangePair> diff(EditorPane side) {
		return new LineComparator(texts(side), texts(mergedPane), diffOptions).diff();
	}

	private static List<String> texts(EditorPane pane) {
		List<String> texts = new ArrayList<String>();
		LineList lines = pane.getEditorDocument().getLines();
		for (int i = 0; i < lines.size(); i++) {
			texts.add(((Line) lines.get(i)).getText());
		}
		return texts;
	}

	/**
	 * Puts each run of lines inside the ranges (their old or new side) into a changed block, each
	 * run between them into an equal block.
	 */
	private static void markLines(EditorPane pane, LineSource source, List<IndexRangePair> ranges, boolean old) {
		LineList lines = pane.getEditorDocument().getLines();
		boolean[] changed = new boolean[lines.size()];
		for (IndexRangePair range : ranges) {
			for (int row = old ? range.getOldStart() : range.getNewStart(); row <= (old ? range.getOldEnd() : range.getNewEnd()); row++) {
				changed[row] = true;
			}
		}
		source.reset();
		Block block = null;
		for (int row = 0; row < lines.size(); row++) {
			if (row == 0 || changed[row] != changed[row - 1]) {
				block = new Block(source, changed[row] ? Side.changeMark : Side.equalMark);
			}
			((Line) lines.get(row)).setBlock(block);
		}
	}

	/**
	 * The start offset of the row, or the document's length past its last row.
	 */
	private int offset(LineList lines, int row) {
		Item line = lines.getLine(row);
		return line != null ? line.getStartOffset() : mergedPane.getDocument().getLength();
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
