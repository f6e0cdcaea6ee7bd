package norterex;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

import org.jetbrains.annotations.NotNull;

/**
 * A toolbar action that opens a popup menu below its toolbar item. The same action can be bound
 * to a shortcut, in which case the popup also opens below the item.
 */
public abstract class DelegateSource extends BaseAction {
	private JComponent toolBarItem;

	@NotNull
	protected abstract JPopupMenu createPopupMenu();

	/**
	 * The toolbar component created for this action.
	 */
	public final void setToolBar(@NotNull JComponent toolBarItem) {
		this.toolBarItem = toolBarItem;
	}

	/**
	 * Without a toolbar item, the popup opens below the component that fired the action.
	 */
	@Override
	public final void doAction() {
		Component invoker = toolBarItem;
		if (invoker == null || !invoker.isShowing()) {
			Object source = getCurrentEvent() != null ? getCurrentEvent().getSource() : null;
			invoker = source instanceof Component ? (Component) source : null;
		}
		if (invoker == null || !invoker.isShowing()) {
			return;
		}
		createPopupMenu().show(invoker, 0, invoker.getHeight());
	}
}
