package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * A whole number between a minimum and a maximum, entered in a labeled row.
 */
public final class SpinnerRow {
	private final LabeledComponentRow row;
	private final int min;
	private final int max;

	@NotNull
	public static SpinnerRow create( @NotNull LabeledComponentRow row, int min, int max ) {
		return new SpinnerRow( row, min, max );
	}

	private SpinnerRow( LabeledComponentRow row, int min, int max ) {
		this.row = row;
		this.min = min;
		this.max = max;
		row.setColumns( 4 );
	}

	@NotNull
	public LabeledComponentRow getSpinnerField() {
		return row;
	}

	public void setValue( int value ) {
		row.setText( String.valueOf( value ) );
	}

	/**
	 * @throws ValidationException2 when the text is no number between min and max
	 */
	public int getValue() throws ValidationException2 {
		final String text = row.getText();
		try {
			final int value = Integer.parseInt( text != null ? text : "" );
			if ( value >= min && value <= max ) {
				return value;
			}
		} catch ( NumberFormatException ex ) {
			// reported below
		}
		throw new ValidationException2( row, "Please enter a number from " + min + " to " + max + ".", null );
	}
}
