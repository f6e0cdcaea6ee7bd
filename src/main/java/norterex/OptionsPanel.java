package norterex;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

/**
 * A page of the preferences dialog.
 */
public interface OptionsPanel {
	/**
	 * The page's title in the dialog's page list.
	 */
	String getTitle();

	@NotNull
	JComponent createComponent();
}
