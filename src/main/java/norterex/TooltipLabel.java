package norterex;

import javax.swing.ToolTipManager;

/**
 * Can be embedded into container to display long truncated text
 * via tooltip.
 */
public class TooltipLabel extends TruncatingLabel {
	public TooltipLabel() {
		this( null );
	}
	public TooltipLabel( String caption ) {
		// allocates reasonably small space
		setText( "..." );
		UiUtils.fixSizeToPreferred( this );
		ToolTipManager toolTip = ToolTipManager.sharedInstance();
		// Registering enables tooltips on this label even before any tooltip text is set.
		toolTip.registerComponent( this );
		setText( caption );
	}
}
