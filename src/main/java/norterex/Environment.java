package norterex;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JViewport;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The compare view: the left and right DiffView with their titles and line numbers, and the block
 * panel between them, arranged by a ViewLayout. It shows a DiffModel, diffs it again after every
 * edit, keeps the two views scrolled alongside and knows which view has the focus.
 */
public final class Environment implements FocusedViewProvider, Options {
	private final TooltipLabel leftTitle;
	private final TooltipLabel rightTitle;
	private final DefaultViewer viewer;
	private final TaskExecutor executor;
	private final boolean leftWritable;
	private final boolean rightWritable;
	private final DiffView leftView;
	private final DiffView rightView;
	private final BlockPanel middleBar;
	private final LineNumbers header;
	private final LineNumbers footer;
	private final JPanel panel = new JPanel(new BorderLayout());
	private final List<ViewToggleAction> layoutActions = new ArrayList<ViewToggleAction>();
	private final List<CaretPositionListener> caretListeners = new ArrayList<CaretPositionListener>();
	private final DocumentListener editListener = new DocumentListener() {
		public void insertUpdate(DocumentEvent e) {
			rediff();
		}

		public void removeUpdate(DocumentEvent e) {
			rediff();
		}

		public void changedUpdate(DocumentEvent e) {
		}
	};
	private ViewLayout layout;
	private DiffView focusedView;
	private DiffModel diff;
	private DiffPresenter presenter;
	private boolean aligning;
	/**
	 * Options of the view that shows this environment; null takes the viewer's.
	 */
	private DiffOptions diffOptions;

	/**
	 * A side's text can be edited when it is editable and can be saved; the saveable flags also
	 * size the block panel for its take and discard buttons.
	 */
	public Environment(@NotNull TooltipLabel leftTitle, @NotNull TooltipLabel rightTitle, @NotNull DefaultViewer viewer,
	                   @NotNull EditorContext context, @NotNull ColorScheme colors, boolean leftEditable, boolean rightEditable,
	                   boolean leftSaveable, boolean rightSaveable, @NotNull TaskExecutor executor) {
		this.leftTitle = leftTitle;
		this.rightTitle = rightTitle;
		this.viewer = viewer;
		this.executor = executor;
		leftWritable = leftEditable && leftSaveable;
		rightWritable = rightEditable && rightSaveable;
		leftView = new DiffView(new Side(true, colors), context);
		rightView = new DiffView(new Side(false, colors), context);
		focusedView = leftView;
		middleBar = new BlockPanel(leftView, rightView, this, leftSaveable, rightSaveable);
		ZoomWheelHandler.install(middleBar, this);
		header = new LineNumbers(leftView);
		footer = new LineNumbers(rightView);
		follow(leftView, rightView);
		follow(rightView, leftView);
		applyLayout(ViewLayout.FIRST);
	}

	@NotNull
	public FocusedViewProvider getConfig() {
		return this;
	}

	@NotNull
	public Options getOptions() {
		return this;
	}

	/**
	 * The view that had the focus last; the left view before either had it.
	 */
	@Nullable
	public DiffView getFocusedView() {
		return focusedView;
	}

	/**
	 * Compare views have no setting for it: after a take or discard the caret moves on to the next
	 * change.
	 */
	public boolean isSelectNext() {
		return true;
	}

	@NotNull
	public DiffView getLeftView() {
		return leftView;
	}

	@NotNull
	public DiffView getRightView() {
		return rightView;
	}

	@NotNull
	public EditorPane getLeftEditor() {
		return leftView.getEditor();
	}

	@NotNull
	public EditorPane getRightEditor() {
		return rightView.getEditor();
	}

	@NotNull
	public JComponent getLeftPane() {
		return leftView.getScrollComponent();
	}

	@NotNull
	public JComponent getRightPane() {
		return rightView.getScrollComponent();
	}

	@NotNull
	public JComponent getLeftSideBar() {
		return leftTitle;
	}

	@NotNull
	public JComponent getRightSideBar() {
		return rightTitle;
	}

	@NotNull
	public JComponent getHeader() {
		return header;
	}

	@NotNull
	public JComponent getFooter() {
		return footer;
	}

	@NotNull
	public JComponent getMiddleBar() {
		return middleBar;
	}

	/**
	 * The component holding the views in the current layout.
	 */
	@NotNull
	public JComponent getPanel() {
		return panel;
	}

	@Nullable
	public DiffModel getDiff() {
		return diff;
	}

	/**
	 * Shows the model's documents and diffs them; must run on the event thread.
	 */
	public void setDiff(@NotNull DiffModel model) {
		if (diff != null) {
			diff.getLeft().removeDocumentListener(editListener);
			diff.getRight().removeDocumentListener(editListener);
		}
		diff = model;
		model.getLeft().setWritable(leftWritable);
		model.getRight().setWritable(rightWritable);
		leftView.getEditor().setDocument(model.getLeft());
		rightView.getEditor().setDocument(model.getRight());
		model.getLeft().addDocumentListener(editListener);
		model.getRight().addDocumentListener(editListener);
		presenter = new DiffPresenter(this, model, new PreviewView.ModelInput(model, diffOptions != null ? diffOptions : createDiffOptions()), executor);
		presenter.refresh();
	}

	/**
	 * Takes up changed settings: the editors' appearance and the diff options.
	 */
	public void refreshAll() {
		leftView.getEditor().refreshAppearance();
		rightView.getEditor().refreshAppearance();
		if (diff != null) {
			setDiff(diff);
		}
		middleBar.refresh();
	}

	public void addCaretPositionListener(@NotNull CaretPositionListener listener) {
		caretListeners.add(listener);
	}

	public void registerLayoutAction(@NotNull ViewToggleAction action) {
		layoutActions.add(action);
		action.updateSelection(layout);
	}

	public void applyLayout(@NotNull ViewLayout newLayout) {
		layout = newLayout;
		panel.removeAll();
		panel.add(newLayout.build(this), BorderLayout.CENTER);
		panel.revalidate();
		panel.repaint();
		for (ViewToggleAction action : layoutActions) {
			action.updateSelection(newLayout);
		}
	}

	public void setDiffOptions(@Nullable DiffOptions diffOptions) {
		this.diffOptions = diffOptions;
	}

	private DiffOptions createDiffOptions() {
		DiffOptions options = new DiffOptions();
		options.setIgnoreWhitespace(viewer.isIgnoreWhitespace());
		options.setIgnoreCase(viewer.isIgnoreCase());
		return options;
	}

	/**
	 * An edit makes the shown blocks stale: a render still pending is dropped and the diff runs
	 * again.
	 */
	private void rediff() {
		if (presenter != null) {
			presenter.renderer.cancelPending();
			presenter.refresh();
		}
	}

	/**
	 * Tracks the focus and caret of the view, and scrolls the other view along with it.
	 */
	private void follow(final DiffView view, final DiffView other) {
		final EditorPane editor = view.getEditor();
		editor.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				focusedView = view;
			}
		});
		editor.addCaretListener(new CaretListener() {
			public void caretUpdate(CaretEvent e) {
				Point location = editor.getCaretLocation();
				if (location != null) {
					for (CaretPositionListener listener : new ArrayList<CaretPositionListener>(caretListeners)) {
						listener.caretMoved(location.y, location.x);
					}
				}
			}
		});
		view.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				if (!aligning) {
					align(view, other);
				}
			}
		});
	}

	/**
	 * Scrolls the other view so that the block at the top of the view's visible part lines up
	 * with its counterpart, at the same relative height within the block.
	 */
	private void align(DiffView view, DiffView other) {
		LineLayoutMetrics metrics = view.getEditor().createLayoutMetrics();
		Rectangle visible = view.getViewRect();
		Line line = (Line) metrics.getLineAtY(visible.y);
		Block block = line != null ? line.getBlock() : null;
		Block counterpart = block != null ? block.getCounterpart() : null;
		if (counterpart == null) {
			return;
		}
		LineList lines = view.getDocument().getLines();
		int top = metrics.getNodeTop(block, lines);
		int height = metrics.getNodeBottom(block, lines) - top + 1;
		LineLayoutMetrics otherMetrics = other.getEditor().createLayoutMetrics();
		LineList otherLines = other.getDocument().getLines();
		int otherTop = otherMetrics.getNodeTop(counterpart, otherLines);
		int otherHeight = otherMetrics.getNodeBottom(counterpart, otherLines) - otherTop + 1;
		int y = otherTop + (int) ((long) (visible.y - top) * Math.max(0, otherHeight) / Math.max(1, height));
		Rectangle otherVisible = other.getViewRect();
		int maxY = Math.max(0, other.getEditor().getHeight() - otherVisible.height);
		aligning = true;
		try {
			((JViewport) other.getEditor().getParent()).setViewPosition(new Point(otherVisible.x, Math.max(0, Math.min(y, maxY))));
		} finally {
			aligning = false;
		}
	}

	/**
	 * The line numbers of a view's visible rows.
	 */
	private static final class LineNumbers extends JComponent implements ChangeListener {
		private final DiffView view;

		LineNumbers(DiffView view) {
			this.view = view;
			setOpaque(true);
			setBackground(LinePainter.gutterColor);
			view.addChangeListener(this);
		}

		public void stateChanged(ChangeEvent e) {
			revalidate();
			repaint();
		}

		public Dimension getPreferredSize() {
			EditorPane editor = view.getEditor();
			FontMetrics metrics = editor.getFontMetrics(editor.getFont());
			int digits = String.valueOf(Math.max(1, view.getDocument().getLines().size())).length();
			// The height follows the view beside it.
			return new Dimension(metrics.charWidth('0') * digits + 8, 0);
		}

		protected void paintComponent(Graphics g) {
			g.setColor(getBackground());
			g.fillRect(0, 0, getWidth(), getHeight());
			EditorPane editor = view.getEditor();
			g.setFont(editor.getFont());
			g.setColor(Color.GRAY);
			FontMetrics metrics = editor.getFontMetrics(editor.getFont());
			Insets insets = editor.getInsets();
			Rectangle visible = view.getViewRect();
			int height = metrics.getHeight();
			int count = view.getDocument().getLines().size();
			int last = Math.min(count - 1, (visible.y + visible.height) / height);
			for (int row = Math.max(0, (visible.y - insets.top) / height); row <= last; row++) {
				String number = String.valueOf(row + 1);
				int y = insets.top + row * height - visible.y + metrics.getAscent();
				g.drawString(number, getWidth() - 4 - metrics.stringWidth(number), y);
			}
		}
	}
}
