package norterex;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.KeyStroke;

import org.jetbrains.annotations.NotNull;

/**
 * Menu item definition of one action id: name, description, keystrokes, icon, toolbar text and
 * the target kinds. Every setter returns this builder, so calls can be chained.
 */
public final class MenuItemBuilder {
  @NotNull
  private final ActionId id;
  private final String name;
  private final String shortDescription;
  private final List accelerators = new ArrayList();
  private final Set targets = EnumSet.noneOf(ActionTarget.class);
  private Icon icon;
  private String iconText;

  public MenuItemBuilder(@NotNull ActionId id, String name, String shortDescription) {
    this.id = id;
    this.name = name;
    this.shortDescription = shortDescription;
  }

  @NotNull
  public ActionId getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public String getShortDescription() {
    return shortDescription;
  }

  public Icon getIcon() {
    return icon;
  }

  /**
   * The text shown next to the icon in toolbars.
   */
  public String getIconText() {
    return iconText;
  }

  /**
   * The first keystroke, or null.
   */
  public KeyStroke getAccelerator() {
    return accelerators.isEmpty() ? null : (KeyStroke) accelerators.get(0);
  }

  public boolean hasTarget(@NotNull ActionTarget target) {
    return targets.contains(target);
  }

  /**
   * Replaces the keystrokes with the key and modifiers given; a modifier of 0 means the bare key.
   */
  public MenuItemBuilder setShortcut(int keyCode, int modifiers) {
    return setAccelerator(KeyStroke.getKeyStroke(keyCode, modifiers));
  }

  /**
   * Two alternative keystrokes; the first one is the accelerator shown in the menu.
   */
  public MenuItemBuilder setShortcuts(int keyCode, int modifiers, int secondKeyCode, int secondModifiers) {
    accelerators.clear();
    accelerators.add(KeyStroke.getKeyStroke(keyCode, modifiers));
    accelerators.add(KeyStroke.getKeyStroke(secondKeyCode, secondModifiers));
    return this;
  }

  public MenuItemBuilder setAccelerator(KeyStroke accelerator) {
    accelerators.clear();
    if (accelerator != null) {
      accelerators.add(accelerator);
    }
    return this;
  }

  public MenuItemBuilder setIcon(Icon icon) {
    this.icon = icon;
    return this;
  }

  /**
   * The text is shown next to the icon in toolbars.
   */
  public MenuItemBuilder setIconAndText(Icon icon, String text) {
    this.icon = icon;
    this.iconText = text;
    return this;
  }

  public MenuItemBuilder setIconAndAccelerator(Icon icon, KeyStroke accelerator) {
    this.icon = icon;
    return setAccelerator(accelerator);
  }

  public MenuItemBuilder setTargets(ActionTarget... targets) {
    this.targets.addAll(Arrays.asList(targets));
    return this;
  }
}
