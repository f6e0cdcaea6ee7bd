package norterex;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One page of a wizard. The page is complete while every field bound in {@link #getBindings()} is
 * valid; its host hears of each change through {@link PageContext#pageChanged}.
 */
public abstract class WizardPage {
	private final String title;
	private final PageContext model;
	private final BindingRegistry bindings;

	protected WizardPage(@NotNull String title, @NotNull PageContext model) {
		this.title = title;
		this.model = model;
		this.bindings = new BindingRegistry();
		this.bindings.addListener(new FieldListener() {
			public void onChange(@NotNull FieldSpec field) {
				WizardPage.this.model.pageChanged(WizardPage.this);
			}
		});
	}

	@NotNull
	public abstract JComponent getComponent();

	public String getTitle() {
		return title;
	}

	/**
	 * Text shown above the page, or null.
	 */
	@Nullable
	public String getDescription() {
		return null;
	}

	@Nullable
	public JComponent getInitialFocus() {
		return null;
	}

	/**
	 * Called when the user leaves the page forward; stores its input in the model. Subclasses call
	 * it last, once their input is taken, and the host then moves on from the page.
	 */
	public void commitSelection() {
		model.pageCommitted(this);
	}

	/**
	 * Fills the page again from its model; the host then checks it anew.
	 */
	public void reload() {
		model.pageChanged(this);
	}

	/**
	 * Called when the page becomes the current one; shows or hides the parts that depend on the
	 * model.
	 */
	public void updateVisibility() {
	}

	/**
	 * Called on every page of its host when the host's input is confirmed.
	 */
	public void onApply() {
	}

	/**
	 * The user confirms the page; the host then moves on. A page may check first and decline.
	 */
	public void validateAndRun() {
		model.pageConfirmed(this);
	}

	@NotNull
	protected final PageContext getModel() {
		return model;
	}

	@NotNull
	public final BindingRegistry getBindings() {
		return bindings;
	}

	/**
	 * True if every bound field is valid.
	 */
	public boolean isComplete() {
		try {
			bindings.validate();
			return true;
		}
		catch (ValidationException ex) {
			return false;
		}
	}
}
