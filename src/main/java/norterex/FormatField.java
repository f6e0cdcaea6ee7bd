/*
 * Edits a SimpleDateFormat pattern in a labeled text field and keeps a paired example field in
 * step. A listener added in the constructor calls updateExample on each field change. getValue
 * hands back the text only once SimpleDateFormat accepts it.
 */
package norterex;

import java.text.SimpleDateFormat;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A date or time pattern in SimpleDateFormat syntax; its example field shows a sample formatted
 * with it while it is typed.
 */
public final class FormatField extends LabeledTextField {
	private final ExampleField example;
	private final boolean time;

	public FormatField( @NotNull String labelText, @NotNull FieldSpec example, boolean time ) {
		super( labelText );
		// The example spec must be an ExampleField, or this cast throws ClassCastException.
		this.example = (ExampleField)example;
		this.time = time;
		addListener( new ExampleUpdater( this ) );
	}

	public void setValue( @Nullable String pattern ) {
		setText( pattern );
		example.showPattern( pattern );
	}

	/**
	 * @throws ValidationException2 when the pattern is empty or invalid
	 */
	@NotNull
	public String getValue() throws ValidationException2 {
		final String pattern = getText();
		if ( pattern == null || !isValid( pattern ) ) {
			throw new ValidationException2( this, "Please enter a valid " + (time ? "time" : "date") + " format.",
					"The format uses the letters of Java's SimpleDateFormat, e.g. yyyy-MM-dd or HH:mm." );
		}
		return pattern;
	}

	static boolean isValid( @NotNull String pattern ) {
		try {
			// Building a formatter is the test: its constructor throws IllegalArgumentException
			// for an unknown pattern letter such as q.
			new SimpleDateFormat( pattern );
			return true;
		} catch ( IllegalArgumentException ex ) {
			return false;
		}
	}

	void updateExample() {
		final String pattern = getText();
		// Null or rejected text sends null to the example instead of the bad pattern.
		example.showPattern( pattern != null && isValid( pattern ) ? pattern : null );
	}

	private static final class ExampleUpdater implements FieldListener {
		private final FormatField field;

		ExampleUpdater( FormatField field ) {
			this.field = field;
		}

		public void onChange( @NotNull FieldSpec changed ) {
			field.updateExample();
		}
	}
}
