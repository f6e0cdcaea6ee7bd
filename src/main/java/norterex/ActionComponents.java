/*
 * Builds Swing buttons and menu items that run a BaseAction and follow its state. Each factory
 * adds the action as the component's ActionListener, so a click reaches
 * BaseAction.actionPerformed. It also registers a binding as the action's property listener, so
 * later changes to the action reach the component. Menu items get their concrete type from
 * createItem.
 */
package norterex;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.KeyStroke;

import org.jetbrains.annotations.NotNull;

public final class ActionComponents{
	@NotNull
	public static JButton createButton(@NotNull BaseAction action){
		if(action == null){
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		JButton button = new JButton();
		// The binding copies the action's current properties, including its icon, onto the button
		// as soon as it is built.
		IconButtonBinding binding = new IconButtonBinding(button, action);
		button.addActionListener(action);
		action.addPropertyChangeListener(binding);
		if(button == null){
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return button;
	}

	@NotNull
	public static AbstractButton createToolButton(@NotNull BaseAction action){
		if(action == null){
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		// Tool buttons must have a name, and they use the default UI font.
		Assert.notNull(action.getName2());
		JButton button = createButton(action);
		button.setFont(UiFonts.getDefaultFont());
		if(button == null){
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return button;
	}

	@NotNull
	public static JMenuItem createMenuItem(@NotNull BaseAction action){
		if(action == null){
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		JMenuItem item = createItem(action);
		// Plain items bind through MenuItemAction, while createCheckableMenuItem uses
		// MenuItemIconAction; the wiring is otherwise the same.
		MenuItemAction binding = new MenuItemAction(item, action);
		item.addActionListener(action);
		action.addPropertyChangeListener(binding);
		if(item == null){
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return item;
	}

	@NotNull
	public static JMenuItem createCheckableMenuItem(@NotNull BaseAction action){
		if(action == null){
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		JMenuItem item = createItem(action);
		MenuItemIconAction binding = new MenuItemIconAction(item, action);
		item.addActionListener(action);
		action.addPropertyChangeListener(binding);
		if(item == null){
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return item;
	}

	public static void setToolTip(@NotNull BaseAction action, @NotNull AbstractButton component){
		if(action == null){
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if(component == null){
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		// The description is stored as a client property either way. Example: "Open file" with an
		// accelerator becomes "Open file", three spaces, then the formatted keystroke. A null or
		// blank description is used as is, without the accelerator.
		String shortDescription = ActionProperties.getShortDescription(action);
		component.putClientProperty("ShortDescription", shortDescription);
		KeyStroke accelerator = ActionProperties.getAccelerator(action);
		String tooltip = shortDescription;
		if(!StringUtils2.isBlank(shortDescription) && accelerator != null){
			tooltip += "   " + KeyStrokeFormatter.format(accelerator);
		}
		component.setToolTipText(tooltip);
	}

	@NotNull
	private static JMenuItem createItem(@NotNull BaseAction action){
		if(action == null){
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		JMenuItem item;
		// A selectable action gets a radio item when radio-styled, otherwise a checkbox item.
		// isSelected is reached only here because it throws for non-selectable actions.
		if(action.isSelectable()){
			if(action.isRadioStyle()){
				item = new JRadioButtonMenuItem();
				item.setSelected(action.isSelected());
			}else{
				item = new JCheckBoxMenuItem();
				item.setSelected(action.isSelected());
			}
		}else{
			item = new JMenuItem();
		}
		if(item == null){
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return item;
	}
}
