/*
 * Panel that, while its gradient is on, fills itself with its background colour fading
 * horizontally from opaque at the left edge to fully transparent at the right. The panel is
 * non-opaque, so whatever lies behind it shows through the faded part.
 */
package norterex;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;

import javax.swing.JPanel;

final class GradientPanel extends JPanel {
	GradientPanel( Color background ) {
		setBackground( background );
		setOpaque(false);
		setFocusable(false);
	}
	@Override
	public void paintComponent( Graphics g ) {
		super.paintComponent( g );
		if ( !gradientVisible ) {
			return;
		}
		Color color = getBackground();
		Color toColor = ColorUtil.withAlpha( color, 0 );
		int width = getWidth();
		int height = getHeight();
		Graphics2D g2 = (Graphics2D) g;
		Paint paint = g2.getPaint();
		try {
			g2.setPaint(
				new GradientPaint(0.0f, 0.0f, color, width, 0.0f, toColor) );
			g2.fillRect( 0, 0, width, height );
		} finally {
			// Restores the previous Paint so later painting on the same Graphics is not affected
			// by the gradient.
			g2.setPaint( paint );
		}
	}
	@Override
	public void updateUI() {
		// Color getting wiped out
		Color color = getBackground();
		super.updateUI();
		setBackground( color );
	}
	public void setGradientVisible( boolean aValue ) {
		// Repaints only on a real change.
		if ( aValue == gradientVisible ) {
			return;
		}
		gradientVisible = aValue;
		repaint();
	}
	private boolean gradientVisible;
}
