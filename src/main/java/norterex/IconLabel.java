/*
 * A label that shows only an icon, centered both ways and opaque.
 */
package norterex;

import javax.swing.Icon;
import javax.swing.JLabel;

public final class IconLabel extends JLabel
{
	public IconLabel( Icon icon ) {
		super();
		setIcon( icon );
		// (int)0.5f truncates to 0, the value of SwingConstants.CENTER.
		setHorizontalAlignment( (int)0.5f );
		setVerticalAlignment( (int)0.5f );
		setOpaque( true );
	}
}
