package norterex;

import javax.swing.JComponent;
import javax.swing.JLabel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A field for entering a branch name, with an optional label.
 */
public abstract class BranchNameInput extends FormField {
	@Nullable
	private final JLabel label;

	protected BranchNameInput( @Nullable String labelText ) {
		label = labelText != null ? new JLabel( labelText ) : null;
	}

	/**
	 * The trimmed name, or null if none was entered.
	 */
	@Nullable
	public abstract String getText();

	public abstract void setColumns( int columns );

	/**
	 * Moves the focus into the field; selectAll selects the text already entered.
	 */
	public abstract void focus( boolean selectAll );

	@Nullable
	protected static String trimmed( @Nullable String text ) {
		if ( text == null ) {
			return null;
		}
		final String trimmed = text.trim();
		return trimmed.length() > 0 ? trimmed : null;
	}

	@Override
	public JComponent getAuxComponent() {
		return label;
	}

	@Override
	public void addToPanel( @NotNull MnemonicAssigner mnemonicAssigner ) {
		if ( label != null ) {
			mnemonicAssigner.addLabel( label );
		}
	}

	@Override
	protected void updateEnabled() {
		getComponent().setEnabled( isEnabled() );
		if ( label != null ) {
			label.setEnabled( isEnabled() );
		}
	}
}
