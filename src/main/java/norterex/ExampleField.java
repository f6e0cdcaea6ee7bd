package norterex;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JComponent;
import javax.swing.JLabel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Shows a sample date formatted with the pattern being edited, or a note when the pattern is
 * invalid.
 */
public final class ExampleField extends FormField {
	private final JLabel label;
	private final JLabel example = new JLabel();
	private final Date sample;
	private final String invalidText;
	private final boolean time;

	/**
	 * @param sample a date and time as "yyyy-MM-dd HH:mm:ss"
	 * @param time   whether the field shows the time part rather than the date part
	 */
	public ExampleField( @NotNull String labelText, @NotNull String sample, @NotNull String invalidText, boolean time ) {
		this.label = new JLabel( labelText );
		this.invalidText = invalidText;
		this.time = time;
		Date parsed;
		try {
			parsed = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" ).parse( sample );
		} catch ( ParseException ex ) {
			parsed = new Date();
		}
		this.sample = parsed;
	}

	public boolean isTime() {
		return time;
	}

	/**
	 * A null or invalid pattern shows the invalid text.
	 */
	public void showPattern( @Nullable String pattern ) {
		if ( pattern == null ) {
			example.setText( invalidText );
			return;
		}
		try {
			example.setText( new SimpleDateFormat( pattern ).format( sample ) );
		} catch ( IllegalArgumentException ex ) {
			example.setText( invalidText );
		}
	}

	@NotNull
	@Override
	public JComponent getComponent() {
		return example;
	}

	@Override
	public JComponent getAuxComponent() {
		return label;
	}

	@Override
	public void addToPanel( @NotNull MnemonicAssigner mnemonicAssigner ) {
		mnemonicAssigner.addLabel( label );
	}

	@Override
	protected void updateEnabled() {
		label.setEnabled( isEnabled() );
		example.setEnabled( isEnabled() );
	}
}
