package norterex;

import javax.swing.JLabel;

/**
 * Label that shows its text as tool tip if the text is not fully shown.
 */
public class TruncatingLabel extends JLabel
{
	public TruncatingLabel()
	{
		super();
	}

	public TruncatingLabel(final String text)
	{
		super();
		setText(text);
	}

    public String getToolTipText()
    {
    	// Text wider than the current width is offered as tool tip. Otherwise the explicitly set
    	// tip is used, if any.
    	if(getWidth() < getUI().getPreferredSize(this).width)
    	{
    		return getText();
    	}
        return super.getToolTipText();
    }
}
