/*
 * Abstract base of a diff preview. select records the current object, notifies listeners, fires
 * the action group's change and starts a load. Each load cancels the previous CancelToken, builds
 * a PreviewLoader from the subclass and runs it on a single daemon worker thread, which computes
 * the diff with the shared DiffOptions and posts the result back to the event thread. Only the
 * token held in pending may update the PreviewPanel, so late results of older selections are
 * dropped. The created actions change options or the selection and then load again.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base of views that preview the diff of a selected object. Loading runs on a worker thread; only
 * the latest selection is shown. Listeners hear of every newly selected object, null included.
 */
public abstract class PreviewView {
	private static final AppLogger LOG = LoggerFactory.getLogger("norterex.preview");

	private final ActionGroup actions;
	private final PreviewPanel previewPanel;
	private final ToolBarBuilder toolBar;
	private final List<ValueListener> listeners = new ArrayList<ValueListener>();
	private final DiffOptions diffOptions = new DiffOptions();
	/**
	 * One thread means loads run one at a time in submission order, and the daemon threads from
	 * DaemonThreads do not keep the JVM alive. The panel's Environment gets this same executor
	 * through WorkerExecutor.
	 */
	private final ExecutorService worker = java.util.concurrent.Executors.newSingleThreadExecutor(new DaemonThreads());
	/**
	 * currentObject and pending are read and written on the event thread: select asserts it, and
	 * show reads pending inside invokeLater.
	 */
	private Object currentObject;
	private CancelToken pending;
	/**
	 * Set by the two create methods; the settings action calls setSelected on both, so both must
	 * be created before it runs.
	 */
	private BaseAction ignoreCaseAction;
	private BaseAction ignoreWhitespaceAction;

	protected PreviewView(@NotNull DefaultViewer factory, @NotNull ItemModel model, @Nullable ActionGroup actions) {
		// A null group is replaced by an empty one, so actions is never null when select fires its
		// change.
		this.actions = actions != null ? actions : new ActionGroup() {
		};
		this.actions.setEnabled(true);
		this.previewPanel = new PreviewPanel(this, factory, model, new WorkerExecutor(worker));
		this.toolBar = ToolBarBuilder.create("preview", ToolButtonFactory.instance);
	}

	protected abstract PreviewLoader createPreviewLoader(@NotNull Object node);

	/**
	 * The object direction steps away from the current one (+1 next, -1 previous), now selected,
	 * or null if there is none.
	 */
	public abstract Object findNext(int direction);

	/**
	 * Brings the view to the front.
	 */
	public abstract void activate();

	@NotNull
	public final PreviewPanel getPreviewPanel() {
		return previewPanel;
	}

	@NotNull
	public final ToolBarBuilder getToolBarModel() {
		return toolBar;
	}

	/**
	 * The group of this view's conditional actions.
	 */
	@NotNull
	public final ActionGroup getViewContext() {
		return actions;
	}

	public final void addListener(@NotNull ValueListener listener) {
		listeners.add(listener);
	}

	@Nullable
	public final Object getCurrentObject() {
		return currentObject;
	}

	/**
	 * Shows the object; an object already shown is loaded again only when forced.
	 */
	public final void select(@Nullable Object node, boolean force) {
		EdtGuard.assertEdt();
		// This is an identity comparison, so an equal but distinct object counts as a new
		// selection. Example: select(a, false) twice loads once, while reload(a) loads again.
		if (!force && node == currentObject) {
			return;
		}
		currentObject = node;
		// Iterates over a copy, so a listener can add listeners without a
		// ConcurrentModificationException.
		for (ValueListener listener : new ArrayList<ValueListener>(listeners)) {
			listener.accept(node);
		}
		// The view's actions depend on whether an object is shown.
		actions.fireChanged();
		// load also cancels any earlier pending load before starting this one.
		load(node);
	}

	public final void reload(@Nullable Object node) {
		select(node, true);
	}

	public final void dispose() {
		// Cancelling first lets the running task stop at its next checkCancelled; shutdownNow then
		// interrupts the worker and drops queued tasks.
		if (pending != null) {
			pending.cancel();
		}
		worker.shutdownNow();
	}

	public final BaseAction createIgnoreCaseAction() {
		BaseAction action = new BaseAction() {
			public void doAction() {
				// Flips the shared option and mirrors it in the action's selected state. The
				// reload is forced because select would skip the unchanged object.
				diffOptions.setIgnoreCase(!diffOptions.isIgnoreCase());
				setSelected(diffOptions.isIgnoreCase());
				reload(currentObject);
			}
		};
		action.setName("Ignore Case Changes");
		action.setSelectable(true);
		action.setSelected(diffOptions.isIgnoreCase());
		ignoreCaseAction = action;
		return action;
	}

	public final BaseAction createIgnoreWhitespaceAction() {
		BaseAction action = new BaseAction() {
			public void doAction() {
				diffOptions.setIgnoreWhitespace(!diffOptions.isIgnoreWhitespace());
				setSelected(diffOptions.isIgnoreWhitespace());
				reload(currentObject);
			}
		};
		action.setName("Ignore Whitespace Changes");
		action.setSelectable(true);
		action.setSelected(diffOptions.isIgnoreWhitespace());
		ignoreWhitespaceAction = action;
		return action;
	}

	public final BaseAction createNextAction(ParentWindow parent) {
		return createStepAction("Next Change", 1);
	}

	public final BaseAction createPreviousAction(ParentWindow parent) {
		return createStepAction("Previous Change", -1);
	}

	/**
	 * Asks for the differences this preview ignores; the preferences hold the defaults.
	 */
	public final BaseAction createSettingsAction(final ParentWindow parent) {
		BaseAction action = new BaseAction() {
			public void doAction() {
				final JCheckBox whitespace = new JCheckBox("Ignore whitespace changes", diffOptions.isIgnoreWhitespace());
				final JCheckBox letterCase = new JCheckBox("Ignore case changes", diffOptions.isIgnoreCase());
				BaseDialog dialog = new BaseDialog("Preview Settings", "Select the differences the preview ignores.") {
					protected JComponent buildPanel() {
						return OptionsDialogBase.column(whitespace, letterCase);
					}
				};
				dialog.setTitle("Preview Settings");
				// A false result leaves the options and both toggle actions untouched.
				if (!Dialogs.showDialog(dialog, parent)) {
					return;
				}
				diffOptions.setIgnoreWhitespace(whitespace.isSelected());
				diffOptions.setIgnoreCase(letterCase.isSelected());
				// Keeps the toggle actions' selected state in step with the options chosen in the
				// dialog.
				ignoreWhitespaceAction.setSelected(whitespace.isSelected());
				ignoreCaseAction.setSelected(letterCase.isSelected());
				reload(currentObject);
			}
		};
		action.setName("Preview Settings");
		return action;
	}

	public final BaseAction createRefreshAction() {
		BaseAction action = new BaseAction() {
			public void doAction() {
				reload(currentObject);
			}
		};
		action.setName("Refresh");
		return action;
	}

	private BaseAction createStepAction(String name, final int direction) {
		BaseAction action = new BaseAction() {
			public void doAction() {
				Object next = findNext(direction);
				if (next != null) {
					// Force is false, so an object identical to the current one is not loaded
					// again.
					select(next, false);
				}
			}
		};
		action.setName(name);
		return action;
	}

	private void load(final Object node) {
		if (pending != null) {
			// The old task stops at its next check, and because pending no longer refers to its
			// token, show discards anything it still posts.
			pending.cancel();
			pending = null;
		}
		if (node == null) {
			// A null selection clears the panel without queuing any work.
			previewPanel.showMessage("");
			return;
		}
		final PreviewLoader loader = createPreviewLoader(node);
		final CancelToken token = new CancelToken();
		// pending is set before the task is queued, so the task's results can match it in show.
		pending = token;
		previewPanel.showMessage("Loading " + loader.getPath() + " ...");
		worker.execute(new Runnable() {
			public void run() {
				try {
					// Checked before loading, so a task queued behind a newer selection does no
					// work, and again after load, which may take long.
					token.checkCancelled();
					final DiffModel model = loader.load(null);
					token.checkCancelled();
					if (model == null) {
						// Goes through the same token check as a diff, so a superseded empty
						// result is dropped too.
						show(token, null, "No changes.");
						return;
					}
					// Runs on the worker thread with the DiffOptions as they are at this moment,
					// and the token is passed to runDiff.
					DiffPresenter.runDiff(model, new ModelInput(model, diffOptions), token);
					show(token, model, null);
				} catch (CancelledException e) {
					// a newer selection is loading
				} catch (Exception e) {
					// Any other failure, such as an IOException from the loader, is logged and its
					// message shown in the panel.
					LOG.error(e.getMessage(), e);
					show(token, null, "Could not load the changes: " + e.getMessage());
				}
			}
		});
	}

	private void show(final CancelToken token, final DiffModel model, final String message) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// Runs on the event thread. Example: select A, then B quickly; A's late result
				// carries A's token while pending holds B's, so it is ignored.
				if (token != pending) {
					return;
				}
				if (model != null) {
					previewPanel.showDiff(model, diffOptions);
				} else {
					previewPanel.showMessage(message);
				}
			}
		});
	}

	/**
	 * Diff input over the current line texts of a model, without their terminators.
	 */
	static final class ModelInput implements DiffInput {
		private final DiffModel model;
		/**
		 * Both option getters return this same DiffOptions object, which the view changes in
		 * place.
		 */
		private final DiffOptions options;

		ModelInput(DiffModel model, DiffOptions options) {
			this.model = model;
			this.options = options;
		}

		private static List<String> texts(Document2 document) {
			// Builds a new list on every call to getLeftLines or getRightLines.
			List<String> texts = new ArrayList<String>();
			LineList lines = document.getLines();
			for (int i = 0; i < lines.size(); i++) {
				String text = ((Line) lines.get(i)).getText();
				int end = text.length();
				// Strips every trailing CR and LF, so "abc\r\n" becomes "abc" and a line holding
				// only "\n" becomes empty.
				while (end > 0 && (text.charAt(end - 1) == '\n' || text.charAt(end - 1) == '\r')) {
					end--;
				}
				texts.add(text.substring(0, end));
			}
			return texts;
		}

		public Tokenizer getTokenizers() {
			return new Tokenizer(options);
		}

		public DiffOptions getTokenizerSettings() {
			return options;
		}

		public List getLeftLines() {
			return texts(model.getLeft());
		}

		public List getRightLines() {
			return texts(model.getRight());
		}

		public DiffOptions getComparisonOptions() {
			return options;
		}
	}

	/**
	 * Adapts the view's worker, so the Environment's tasks share the single thread used for
	 * loading.
	 */
	private static final class WorkerExecutor implements TaskExecutor {
		private final ExecutorService worker;

		WorkerExecutor(ExecutorService worker) {
			this.worker = worker;
		}

		public void execute(Runnable runnable) {
			worker.execute(runnable);
		}
	}

	private static final class DaemonThreads implements java.util.concurrent.ThreadFactory {
		public Thread newThread(Runnable runnable) {
			// Every worker thread is named preview.
			Thread thread = new Thread(runnable, "preview");
			thread.setDaemon(true);
			return thread;
		}
	}
}
