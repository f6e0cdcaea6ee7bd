package norterex;

import java.awt.Dimension;

import javax.swing.JToolTip;

class LiveTooltipLabel extends TruncatingLabel {
	private JToolTip tooltip;
	final StatusBarBuilder owner;
	
	LiveTooltipLabel(final StatusBarBuilder owner) { this.owner = owner; }
	
	/**
	 * Keeps the tooltip Swing creates, so setToolTipText can update and resize it while it is
	 * showing.
	 */
	@Override public JToolTip createToolTip() {
		tooltip = super.createToolTip();
		
		return tooltip;
	}
	
	/**
	 * Also updates and resizes the tooltip if it is currently visible.
	 *
	 * @param text The text to show in the tooltip.
	 */
	@Override public void setToolTipText(final String text) {
		super.setToolTipText(text);
		
		// Only a tooltip that is visible and valid is updated in place.
		if((this.tooltip != null) && tooltip.isVisible() && tooltip.isValid()) {
			tooltip.setTipText(text);
			
			final Dimension size = tooltip.getPreferredSize();
			
			tooltip.setSize(size);
		}
	}
}
