package norterex;

import javax.swing.Icon;

/**
 * Text, tooltip, hint and icons of a toolbar label; its component comes from Displayable.
 */
public interface LabelItem extends Displayable {	
	void setText(String text);
	
	/**
	 * Sets the tooltip that accompanies the text of the label.
	 */
	void setTooltipText(String text);
	
	/**
	 * Sets a small text to be displayed along with the main text.
	 */
	void setHint(String text);
	
	void setIcon(Icon icon);
	void setDisabledIcon(Icon icon);
}
