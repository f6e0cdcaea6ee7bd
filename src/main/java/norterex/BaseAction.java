/*
 * Swing action base that adds a two-part enabled state, stale-click filtering, selection handling
 * and a logged description of each run. The effective enabled flag is the base flag from
 * setBaseEnabled combined with canEnable. updateEnabled recomputes it on the EDT, either directly
 * or later through scheduleUpdate. actionPerformed drops late or disabled clicks, toggles
 * selection, reports to the static handler, lets the interceptor veto the run, then calls
 * doAction.
 */
package norterex;

import java.awt.Component;
import java.awt.Container;
import java.awt.MenuItem;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * Base class for all actions with some additional functionality: enabled property with "updateEnabled" method
 * and schedulable update.
 */
public abstract class BaseAction extends AbstractAction{
	/**
	 * Action age before it is discarded.
	 */
	private static final int timeoutMillis;

	static{
		// The timeout comes from the system property q.action.timeout. An unset property yields an
		// empty string that fails to parse, as does any non-number, so 1000 ms stays.
		int val = 1000;
		try{
			val = Integer.parseInt(System.getProperty("q.action.timeout", ""));
		}catch(NumberFormatException e){
		}
		timeoutMillis = val;
	}

	private static ActionInterceptor interceptor;

	private static ErrorHandler errorHandler = ErrorHandler.DEFAULT;

	/**
	 * Returns the handler that receives the description of each action before it is performed.
	 *
	 * @return handler for current actions.
	 */
	public static ErrorHandler getErrorHandler(){
		return errorHandler;
	}

	/**
	 * Sets the handler that receives the description of each action before it is performed.
	 *
	 * @param handler handler to set.
	 */
	public static void setErrorHandler(ErrorHandler handler){
		BaseAction.errorHandler = handler;
	}

	/**
	 * Events with no timestamp (when at or below zero) are never stale. Example with the 1000 ms
	 * default: an event stamped 5000 and handled at 6500 is 1500 ms old, so it is dropped.
	 */
	public static boolean isStale(ActionEvent event){
		long millis = event.getWhen();
		return millis > 0 && System.currentTimeMillis() - millis > timeoutMillis;
	}

	private transient ActionEvent currentEvent;
	private boolean enabled = true;

	protected BaseAction(){
	}

	protected BaseAction(String nameKey){
		setName(nameKey);
	}


	public final void actionPerformed(ActionEvent e){
		if(!isEnabled()){
			return;
		}
		// Filter out events older than the configured timeout.
		if(e != null && isStale(e)){
			// On a stale click, the selection is set to its opposite and straight back. This fires
			// two property changes that end on the unchanged value, so a component that flipped
			// its own selection is reset.
			if(isSelectable()){
				boolean selected = isSelected();
				setSelected(!selected);
				setSelected(selected);
			}
			return;
		}
		// The event is stored before anything else so buildDescription and doAction can read it
		// through getCurrentEvent; the finally block clears it.
		currentEvent = e;
		// isReady only gates the selection change; doAction still runs when it returns false.
		if(isSelectable() && isReady()){
			if(isRadioStyle()){
				// Setting false then true makes a radio action report a change even when it was
				// already selected, since putValue stays silent for an equal value.
				setSelected(false);
				setSelected(true);
			}else{
				setSelected(!isSelected());
			}
		}
		try{
			// The description goes to the static handler with the q.action logger before every
			// run. A false answer from the interceptor skips doAction. Exceptions from any of
			// these go to Assert.fail.
			errorHandler.handle(LoggerFactory.getLogger("q.action"), buildDescription());
			if(interceptor != null && !interceptor.intercept(this, e)){
				return;
			}
			doAction();
		}catch(Exception ex){
			Assert.fail(ex);
		}finally{
			currentEvent = null;
		}
	}

	public abstract void doAction();


	/**
	 * Enablement can't be set directly; it changes only through setBaseEnabled and updateEnabled.
	 */
	public void setEnabled(boolean newValue){
		throw new UnsupportedOperationException();
	}

	protected boolean isReady(){
		return true;
	}

	protected void firePropertyChange(String propertyName, Object oldValue, Object newValue){
		super.firePropertyChange(propertyName, oldValue, newValue);
		if("enabled".equals(propertyName)){
			onEnabledChanged();
		}
	}

	public final KeyStroke getAccelerator(){
		return ActionProperties.getAccelerator(this);
	}

	public final void setAccelerator(KeyStroke accelerator){
		if(Comparisons.equal(accelerator, getAccelerator())){
			return;
		}
		ActionProperties.setAccelerator(this, accelerator);
	}

	public final boolean isSelectable(){
		return ActionProperties.isSelectable(this);
	}

	public final void setSelectable(boolean selectable){
		ActionProperties.setSelectable(this, selectable);
	}

	public final boolean isRadioStyle(){
		return ActionProperties.isRadioStyle(this);
	}

	public final void setRadioStyle(boolean radioStyle){
		ActionProperties.setRadioStyle(this, radioStyle);
	}

	/**
	 * isSelected and setSelected throw for non-selectable actions, so callers check isSelectable
	 * first, as actionPerformed does.
	 */
	public final boolean isSelected(){
		if(!isSelectable()){
			throw new IllegalStateException("Action is not selectable");
		}
		return ActionProperties.isSelected(this);
	}

	public final void setSelected(boolean selected){
		if(!isSelectable()){
			throw new IllegalStateException("Action is not selectable");
		}
		ActionProperties.setSelected(this, selected);
	}

	public final Icon getSmallIcon(){
		return ActionProperties.getSmallIcon(this);
	}

	public final void setSmallIcon(Icon icon){
		ActionProperties.setSmallIcon(this, icon);
	}

	public final String getName2(){
		return ActionProperties.getName(this);
	}

	public void setName(String value){
		ActionProperties.setName(this, value);
	}

	public final String getShortDescription(){
		return ActionProperties.getShortDescription(this);
	}

	public void setShortDescription(String value){
		ActionProperties.setShortDescription(this, value);
	}

	public void setIconText(String value){
		ActionProperties.setIconText(this, value);
	}


	protected final ActionEvent getCurrentEvent(){
		return currentEvent;
	}

	public final ActionId getId(){
		return ActionProperties.getId(this);
	}

	public void setId(ActionId value){
		ActionProperties.setId(this, value);
	}

	public boolean isAvailable(){
		return true;
	}

	/**
	 * Stores the outer enabled flag, as a group sets it, and recomputes the effective state; an
	 * unchanged value does nothing.
	 */
	public final void setBaseEnabled(boolean newValue){
		if(enabled == newValue){
			return;
		}
		enabled = newValue;
		updateEnabled();
	}

	protected boolean canEnable(){
		return true;
	}

	/**
	 * Updates enabled state of this action. Must be invoked on the event-dispatching thread.
	 */
	public void updateEnabled(){
		EdtGuard.assertOnEdt();
		super.setEnabled(enabled && canEnable());
	}

	/**
	 * Schedules an update event to the Swing event queue.
	 */
	public final void scheduleUpdate(){
		EdtGuard.invokeLater(new ActionUpdateTask(this));
	}

	/**
	 * Invoked when enabled property changes.
	 */
	protected void onEnabledChanged(){
	}

	/**
	 * Builds a human-readable description of this action.
	 *
	 * @return action description.
	 */
	private String buildDescription(){
		// Example: id open and name Open with no description give "Performing 'open, Open'". When
		// none of the three is set, the icon's text or '@' plus the class name goes inside the
		// quotes.
		ActionId id = getId();
		String name = getName2();
		String shortDescription = getShortDescription();
		StringBuilder builder = new StringBuilder();
		if(id != null){
			builder.append(id);
		}
		if(name != null){
			appendSeparator(builder);
			builder.append(name);
		}
		if(shortDescription != null){
			appendSeparator(builder);
			builder.append(shortDescription);
		}
		if(name == null && shortDescription == null && id == null){
			Icon icon = getSmallIcon();
			if(icon != null){
				builder.append(icon);
			}else{
				builder.append('@');
				builder.append(getClass().getName());
			}
		}
		builder.insert(0, "Performing '");
		builder.append("'");
		// When there is an event, the source kind is named. For a component source, its window and
		// each owner window up the chain are appended.
		if(currentEvent != null){
			Object source = currentEvent.getSource();
			if(source instanceof JMenuItem){
				JMenuItem menuItem = (JMenuItem)source;
				builder.append(" menu item");
				appendMenuLocation(menuItem, builder.length(), builder);
			}else if(source instanceof AbstractButton){
				builder.append(" button");
			}else if(source instanceof MenuItem){
				builder.append(" awt menu item");
			}
			if(source instanceof Component){
				Component sourceComponent = (Component)source;
				Window w = SwingUtilities.getWindowAncestor(sourceComponent);
				if(w != null){
					builder.append(" in window ");
					builder.append(DebugSupport.describeWindowShort(w));
					for(Window owner = w.getOwner(); owner != null; owner = owner.getOwner()){
						builder.append(" owner ");
						builder.append(DebugSupport.describeWindowShort(owner));
					}
				}
			}
		}
		return builder.toString();
	}

	/**
	 * Walks up nested menus, inserting each parent menu's text at the fixed mark so the outermost
	 * name comes first. Example: an item under Edit, then Recent, in a menu bar yields " in
	 * Edit|Recent from menu in window ...". The first level adds " in " after recursing; deeper
	 * levels put '|' before their text.
	 */
	private void appendMenuLocation(JMenuItem menuItem, int mark, StringBuilder destination){
		Container parent = menuItem.getParent();
		if(parent instanceof JPopupMenu){
			Component invoker = ((JPopupMenu)parent).getInvoker();
			if(invoker instanceof JMenuItem){
				JMenuItem parentMenuItem = (JMenuItem)invoker;
				boolean to_end = mark == destination.length();
				if(!to_end){
					destination.insert(mark, '|');
				}
				destination.insert(mark, parentMenuItem.getText());
				appendMenuLocation(parentMenuItem, mark, destination);
				if(to_end){
					destination.insert(mark, " in ");
				}
			}else if(invoker != null){
				destination.append(" on ");
				destination.append(invoker.getClass().getName());
				Window owner = SwingUtilities.getWindowAncestor(invoker);
				if(owner != null){
					destination.append(" in window ");
					destination.append(DebugSupport.describeWindow(owner));
				}
			}
		}else if(parent instanceof JMenuBar){
			JMenuBar menuBar = (JMenuBar)parent;
			destination.append(" from menu in window ");
			destination.append(DebugSupport.describeWindow(SwingUtilities.getWindowAncestor(menuBar)));
		}
	}

	private void appendSeparator(StringBuilder builder){
		if(builder.length() > 0){
			builder.append(", ");
		}
	}
}
