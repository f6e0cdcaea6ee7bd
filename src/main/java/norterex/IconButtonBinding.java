package norterex;

import javax.swing.Icon;
import javax.swing.JButton;

import org.jetbrains.annotations.NotNull;

final class IconButtonBinding extends ActionButtonBinding{
	public IconButtonBinding(@NotNull JButton button, @NotNull BaseAction action){
		super(button, action);
		if(button == null){
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if(action == null){
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		// The first sync makes the button match the action before any property change arrives.
		syncWithAction();
	}

	public void syncWithAction(){
		super.syncWithAction();
		updateIcon(ActionProperties.getSmallIcon(action));
	}

	protected void handlePropertyChange(String propertyName, Object oldValue, Object newValue){
		super.handlePropertyChange(propertyName, oldValue, newValue);
		// "SmallIcon" is the value of Action.SMALL_ICON.
		if(propertyName.equals("SmallIcon")){
			updateIcon((Icon)newValue);
		}
	}

	private void updateIcon(Icon icon){
		// The button gets the default icon only when the action's icon is the placeholder. Any
		// other icon is set on the button as is.
		DisabledIcons.setButtonIcon(icon == ButtonDefaults.placeholderIcon() ? ButtonDefaults.defaultIcon() : icon, getButton());
	}
}
