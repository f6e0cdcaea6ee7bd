/*
 * Reads and writes action state through a Swing Action's key-value map. It uses the standard
 * Action keys where they exist and plain string keys otherwise. BaseAction's accessors all
 * delegate here, so every change goes through putValue and reaches the action's property
 * listeners.
 */
package norterex;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * A collection of well-known action properties with their effective handling.
 */
public final class ActionProperties{
	/**
	 * The getters cast the stored value, so a value of another type under the same key throws
	 * ClassCastException.
	 */
	public static KeyStroke getAccelerator(Action action){
		return (KeyStroke)action.getValue(Action.ACCELERATOR_KEY);
	}

	public static void setAccelerator(Action action, KeyStroke keyStroke){
		action.putValue(Action.ACCELERATOR_KEY, keyStroke);
	}

	/**
	 * A flag reads true only when the stored value is Boolean.TRUE; an unset key or null reads as
	 * false.
	 */
	public static boolean isSelectable(Action action){
		return Boolean.TRUE.equals(action.getValue("Selectable"));
	}

	public static void setSelectable(Action action, boolean value){
		action.putValue("Selectable", value);
	}

	public static boolean isRadioStyle(Action action){
		return Boolean.TRUE.equals(action.getValue("RadioStyle"));
	}

	public static void setRadioStyle(Action action, boolean value){
		action.putValue("RadioStyle", value);
	}

	public static boolean isSelected(Action action){
		return Boolean.TRUE.equals(action.getValue("Selected"));
	}

	public static void setSelected(Action action, boolean newValue){
		action.putValue("Selected", newValue);
	}

	public static Icon getSmallIcon(Action action){
		return (Icon)action.getValue(Action.SMALL_ICON);
	}

	public static void setSmallIcon(Action action, Icon icon){
		action.putValue(Action.SMALL_ICON, icon);
	}

	public static String getName(Action action){
		return (String)action.getValue(Action.NAME);
	}

	public static void setName(Action action, String value){
		action.putValue(Action.NAME, value);
	}

	public static String getShortDescription(Action action){
		return (String)action.getValue(Action.SHORT_DESCRIPTION);
	}

	public static void setShortDescription(Action action, String value){
		action.putValue(Action.SHORT_DESCRIPTION, value);
	}

	public static String getIconText(Action action){
		return (String)action.getValue("IconText");
	}

	public static void setIconText(Action action, String value){
		action.putValue("IconText", value);
	}

	/**
	 * The id is kept under the key "ID" and is limited to BaseAction instances.
	 */
	public static ActionId getId(BaseAction action){
		return (ActionId)action.getValue("ID");
	}

	public static void setId(BaseAction action, ActionId value){
		action.putValue("ID", value);
	}

	private ActionProperties(){
	}
}
