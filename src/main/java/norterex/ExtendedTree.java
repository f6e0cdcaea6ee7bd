package norterex;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.ToolTipManager;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Tree with the application's defaults, a popup provider, and the drag and drop state that tree
 * refreshes wait for. Changes of that state fire the properties "draggingInProgress" and
 * "droppingInProgress".
 */
public class ExtendedTree extends JTree {
	private boolean draggingInProgress;
	private boolean droppingInProgress;
	@Nullable
	private PopupProvider popupProvider;

	public ExtendedTree(@NotNull TreeModel model) {
		super(model);
		if (model instanceof ExtendedTreeModel) {
			((ExtendedTreeModel) model).configureTree(this);
		}
		else if (model instanceof NodeTreeModel) {
			((NodeTreeModel) model).setTree(this);
		}
	}

	@NotNull
	public TreeModel getTreeModel() {
		return getModel();
	}

	/**
	 * Hidden root with handles for its children, single selection, rows of the renderer's
	 * height.
	 */
	public void installDefaults() {
		setRootVisible(false);
		setShowsRootHandles(true);
		setRowHeight(0);
		getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
	}

	public void setExpandOnDoubleClick(boolean expand) {
		setToggleClickCount(expand ? 2 : 0);
	}

	public void installToolTips() {
		ToolTipManager.sharedInstance().registerComponent(this);
	}

	/**
	 * Enter expands or collapses the selected node.
	 */
	public void installKeyBindings() {
		getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "toggleExpansion");
		getActionMap().put("toggleExpansion", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				TreePath path = getLeadSelectionPath();
				if (path == null || getModel().isLeaf(path.getLastPathComponent())) {
					return;
				}
				if (isExpanded(path)) {
					collapsePath(path);
				}
				else {
					expandPath(path);
				}
			}
		});
	}

	/**
	 * Selects the path and scrolls it into view, expanding it first if asked to.
	 */
	public void selectPath(@NotNull TreePath path, boolean expand) {
		if (expand) {
			expandPath(path);
		}
		setSelectionPath(path);
		scrollPathToVisible(path);
	}

	@Nullable
	public PopupProvider getPopupProvider() {
		return popupProvider;
	}

	public void setPopupProvider(@Nullable PopupProvider popupProvider) {
		this.popupProvider = popupProvider;
	}

	/**
	 * A popup trigger first acts as a left click on its row, then shows the provider's menu.
	 */
	protected void processMouseEvent(MouseEvent event) {
		if (popupProvider != null && PopupSupport.isPopupTrigger(this, event)) {
			super.processMouseEvent(PopupSupport.retarget(this, event, MouseEvent.MOUSE_PRESSED));
			super.processMouseEvent(PopupSupport.retarget(this, event, MouseEvent.MOUSE_RELEASED));
			popupProvider.getPopupMenu().show(this, event.getX(), event.getY());
		}
		super.processMouseEvent(event);
	}

	public boolean isDraggingInProgress() {
		return draggingInProgress;
	}

	public void setDragInProgress(boolean dragging) {
		boolean old = draggingInProgress;
		draggingInProgress = dragging;
		firePropertyChange("draggingInProgress", old, dragging);
	}

	public boolean isDroppingInProgress() {
		return droppingInProgress;
	}

	/**
	 * Marks a drag hovering over the tree, which shows the drop target.
	 */
	public void setDropHighlight(boolean dropping) {
		boolean old = droppingInProgress;
		droppingInProgress = dropping;
		firePropertyChange("droppingInProgress", old, dropping);
		repaint();
	}
}
