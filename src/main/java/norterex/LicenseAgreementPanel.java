/*
 * Builds a scrolling, read-only view of the fixed license agreement text held in a constant; each
 * call to create returns a new component.
 */
package norterex;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.jetbrains.annotations.NotNull;

/**
 * The terms NorteRex is used under, as shown in the About dialog.
 */
public final class LicenseAgreementPanel {
	private static final String TEXT =
			"NorteRex License Agreement\n\n" +
			"NorteRex is licensed, not sold.\n\n" +
			"Non-commercial use: you may use NorteRex free of charge for non-commercial purposes.\n\n" +
			"Commercial use: you may evaluate NorteRex for 30 days. Continued commercial use requires a " +
			"license for each user. A license entitles to free updates until the date it names.\n\n" +
			"You may not remove or circumvent the license checks, nor redistribute NorteRex without " +
			"permission.\n\n" +
			"NorteRex is provided \"as is\", without warranty of any kind. In no event shall the vendor be " +
			"liable for any damages arising from its use.";

	private LicenseAgreementPanel() {
	}

	@NotNull
	public static JComponent create() {
		final JTextArea area = new JTextArea( TEXT );
		area.setEditable( false );
		// Lines wrap at word boundaries, so the text only needs a vertical scroll bar.
		area.setLineWrap( true );
		area.setWrapStyleWord( true );
		// Moving the caret to the start keeps the view scrolled to the first line when it is
		// shown.
		area.setCaretPosition( 0 );
		final JScrollPane scrollPane = new JScrollPane( area );
		// A preferred size of 400 by 300 pixels bounds the area, and the text wraps to that width.
		scrollPane.setPreferredSize( new Dimension( 400, 300 ) );
		return scrollPane;
	}
}
