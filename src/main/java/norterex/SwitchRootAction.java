package norterex;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

/**
 * Tool bar action that opens the branch menu below its tool bar button.
 */
final class SwitchRootAction extends BaseAction {
  private final BranchMenuBuilder menu;
  private JComponent component;

  SwitchRootAction(@NotNull BranchMenuBuilder menu) {
    super(CommonTexts.localize("Select Branch"));
    setShortDescription("Select the shown branch or current working tree commit.");
    // Tool bar buttons need an icon.
    setSmallIcon(AppIcons.getBranchIcon());
    this.menu = menu;
  }

  /**
   * The tool bar button the menu opens at.
   */
  public void setComponent(@NotNull JComponent component) {
    this.component = component;
  }

  @Override
  public void doAction() {
    // Without a button there is no place to open the menu at.
    if (component != null && component.isShowing()) {
      menu.showMenu(component);
    }
  }
}
