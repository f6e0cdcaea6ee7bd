/*
 * Dialog action built around a ChooserPresenter. The constructor creates the presenter, hands it
 * the action button and re-checks input state on each table selection change. buildPanel lays out
 * the presenter's component, and onOpen starts a background refresh. confirm lets subclasses
 * validate the chosen entries through configure before the dialog closes. Any dialog result ends
 * in onTabChanged, which by default cancels loading.
 */
package norterex;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

public abstract class ChooserAction extends ActionBase {
	private final ChooserPresenter chooser;

	protected abstract void configure(@NotNull final ChooserPresenter chooser) throws ValidationException;

	/**
	 * icon is the only parameter without a null check.
	 */
	protected ChooserAction(@NotNull final GraphRequest source, @NotNull final String actionId, @NotNull final String title, final Icon icon, @NotNull final ChooserContext options,
							@NotNull final ParentWindow dialog) {
		super(actionId, title, icon);
		if (source == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (actionId == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		if (title == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}
		if (options == null) {
			throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
		}
		if (dialog == null) {
			throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
		}
		this.chooser = new ChooserPresenter(source, options, dialog);
		// The action button is registered with the table through addAction, so the table can act
		// on it.
		this.chooser.addListener(this.getActionButton());
		// Each selection change ends in onSelectionChanged, which re-evaluates input state through
		// updateInputState.
		this.chooser.getTable().addListSelectionListener2(new SelectionChangeListener(this));
	}

	@NotNull
	@Override
	protected final JComponent buildPanel() {
		return createContent();
	}

	@NotNull
	protected JComponent createContent() {
		final MnemonicAssigner assigner = MnemonicAssigner.create();

		// The header's labels are bound to the assigner before assign runs, so they take part in
		// mnemonic assignment.
		this.chooser.bindProgress(assigner);
		assigner.assign();

		final JComponent component = this.chooser.createComponent();
		if (component == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return component;
	}

	/**
	 * Subclasses reject the current selection by throwing ValidationException from configure;
	 * confirm shows its message as a warning and keeps the dialog open.
	 */
	protected final void execute() throws ValidationException {
		this.configure(this.chooser);
	}

	/**
	 * OK goes on only once configure accepts the chosen entries.
	 */
	@Override
	protected void confirm() {
		try {
			this.execute();
		} catch (ValidationException e) {
			setWarning(e.getMessage());
			return;
		}
		super.confirm();
	}

	/**
	 * Once the dialog is open, a non-forced refresh runs in the background.
	 */
	@Override
	protected final void onOpen() {
		super.onOpen();
		this.chooser.refreshSilently();
	}

	@Override
	@NotNull
	protected final JButton createButton(@NotNull final ButtonBar buttonBar) {
		if (buttonBar == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		// Adds a refresh button for the same presenter in the extra area before the base class
		// builds its own button.
		buttonBar.addButton(new ChooserRefreshAction(this.chooser), ButtonPlacement.EXTRA);
		return super.createButton(buttonBar);
	}

	/**
	 * Closing cancels a load in progress.
	 */
	@Override
	protected final void onResult(final int result) {
		super.onResult(result);
		this.onTabChanged(result);
	}

	/**
	 * Called from onResult with the dialog result code. The default cancels any running load
	 * through invalidate, so overrides that skip the super call leave the load running.
	 */
	protected void onTabChanged(final int lastTabId) {
		this.chooser.invalidate();
	}

	protected final ChooserPresenter getChooser() {
		return this.chooser;
	}

	/**
	 * Reached from SelectionChangeListener on every table selection event.
	 */
	protected void onSelectionChanged() {
		this.updateInputState();
	}
}
