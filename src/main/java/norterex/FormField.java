package norterex;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A field of a form: an input component with an optional label (the aux component). A field is
 * enabled only while it is both enabled and available, and active while it is also visible.
 * Listeners hear of every change of value or state.
 */
public abstract class FormField implements FieldSpec {
	private final List<FieldListener> listeners = new ArrayList<FieldListener>();
	private boolean enabled = true;
	private boolean available = true;
	private boolean visible = true;

	@NotNull
	public abstract JComponent getComponent();

	/**
	 * The label of the field, or null.
	 */
	@Nullable
	public abstract JComponent getAuxComponent();

	/**
	 * Adds the field's buttons and labels to the assigner so they get mnemonics.
	 */
	public abstract void addToPanel(@NotNull MnemonicAssigner mnemonicAssigner);

	/**
	 * Applies {@link #isEnabled()} to the components.
	 */
	protected abstract void updateEnabled();

	public final boolean hasAuxComponent() {
		return getAuxComponent() != null;
	}

	public boolean isEnabled() {
		return enabled && available;
	}

	public void setEnabled(boolean enabled) {
		if (this.enabled == enabled) {
			return;
		}
		this.enabled = enabled;
		refresh();
	}

	public boolean isAvailable() {
		return available;
	}

	/**
	 * An unavailable field stays disabled whatever its own enabled flag says.
	 */
	public void setAvailable(boolean available) {
		if (this.available == available) {
			return;
		}
		this.available = available;
		refresh();
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		if (this.visible == visible) {
			return;
		}
		this.visible = visible;
		getComponent().setVisible(visible);
		JComponent aux = getAuxComponent();
		if (aux != null) {
			aux.setVisible(visible);
		}
		refresh();
	}

	/**
	 * True if the field is visible and enabled, so its value counts.
	 */
	public boolean isActive() {
		return visible && isEnabled();
	}

	public void addListener(@NotNull FieldListener listener) {
		listeners.add(listener);
	}

	public void removeListener(@NotNull FieldListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Re-applies the enabled state and tells the listeners.
	 */
	protected void refresh() {
		updateEnabled();
		fireChanged();
	}

	protected final void fireChanged() {
		for (FieldListener listener : new ArrayList<FieldListener>(listeners)) {
			listener.onChange(this);
		}
	}

	public JComponent getLabel() {
		return getAuxComponent();
	}

	public JComponent getField() {
		return getComponent();
	}

	public boolean isFullWidth() {
		return getAuxComponent() == null;
	}

	public boolean isStretched() {
		return false;
	}
}
