package norterex;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;

/**
 * Collects what one paint of a block panel shows, the connectors between the blocks of both views
 * and the block action buttons, then paints it; a click on a button runs its action. setWidth
 * starts a new paint.
 */
final class Painter extends MouseAdapter {
	private static final int BUTTON_SIZE = 12;

	private final DiffView leftView;
	private final DiffView rightView;
	private final JComponent panel;
	private final List<Object[]> connectors = new ArrayList<Object[]>();
	private final List<Object[]> buttons = new ArrayList<Object[]>();
	private int width;

	Painter(DiffView leftView, DiffView rightView, JComponent panel) {
		this.leftView = leftView;
		this.rightView = rightView;
		this.panel = panel;
	}

	public void setWidth(int width) {
		this.width = width;
		connectors.clear();
		buttons.clear();
	}

	public void addLeftAction(int x, int top, int height, BaseAction action) {
		addAction(x, top - leftOffset(), height, action);
	}

	public void addRightAction(int x, int top, int height, BaseAction action) {
		addAction(x, top - rightOffset(), height, action);
	}

	/**
	 * Joins the left block's rows top1..bottom1 with the right block's rows top2..bottom2.
	 */
	public void addConnector(int top1, int bottom1, int top2, int bottom2, Colors colors) {
		connectors.add(new Object[]{new Polygon(new int[]{0, width, width, 0}, new int[]{top1 - leftOffset(), top2 - rightOffset(), bottom2 - rightOffset(), bottom1 - leftOffset()}, 4), colors});
	}

	public void paint(Graphics2D g) {
		for (Object[] connector : connectors) {
			Polygon shape = (Polygon) connector[0];
			Colors colors = (Colors) connector[1];
			if (colors == null) {
				continue;
			}
			if (colors.getFill() != null) {
				g.setColor(colors.getFill());
				g.fillPolygon(shape);
			}
			g.setColor(colors.getLineColor());
			g.drawPolygon(shape);
		}
		for (Object[] button : buttons) {
			Rectangle bounds = (Rectangle) button[0];
			BaseAction action = (BaseAction) button[1];
			Icon icon = action.getSmallIcon();
			if (icon != null) {
				icon.paintIcon(panel, g, bounds.x, bounds.y);
			} else {
				g.setColor(Color.GRAY);
				g.drawRect(bounds.x, bounds.y, bounds.width - 1, bounds.height - 1);
			}
		}
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		for (Object[] button : new ArrayList<Object[]>(buttons)) {
			if (((Rectangle) button[0]).contains(e.getPoint())) {
				BaseAction action = (BaseAction) button[1];
				if (action.isEnabled()) {
					action.doAction();
					panel.repaint();
				}
				return;
			}
		}
	}

	private void addAction(int x, int top, int height, BaseAction action) {
		int y = top + Math.max(0, (height - BUTTON_SIZE) / 2);
		buttons.add(new Object[]{new Rectangle(x, y, BUTTON_SIZE, BUTTON_SIZE), action});
	}

	/**
	 * Rows are measured in the views; the panel is level with their visible part.
	 */
	private int leftOffset() {
		return leftView.getViewRect().y;
	}

	private int rightOffset() {
		return rightView.getViewRect().y;
	}
}
