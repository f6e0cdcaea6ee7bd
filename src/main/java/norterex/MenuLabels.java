/*
 * Central source of the fixed strings for the top-level menus, the Save and Save As items and the
 * unsaved-changes dialog, each returned by its own static method.
 */
package norterex;

/**
 * Fixed menu and dialog texts. Only saveAsLabel goes through CommonTexts; the others return plain
 * literals.
 */
public final class MenuLabels {
  public static String fileMenu() {
    return "File";
  }

  public static String editMenu() {
    return "Edit";
  }

  public static String viewMenu() {
    return "View";
  }

  public static String goToMenu() {
    return "Go To";
  }

  public static String layoutMenu() {
    return "Layout";
  }

  public static String actionsMenu() {
    return "Actions";
  }

  public static String saveLabel() {
    return "Save";
  }

  public static String saveTooltip() {
    return "Save the file.";
  }

  public static String saveAsLabel() {
    return CommonTexts.localize("Save As");
  }

  public static String saveAsTooltip() {
    return "Save as a new file.";
  }

  public static String saveChangesQuestion() {
    return "Do you want to save your changes?";
  }

  public static String saveChangesMessage() {
    return "Your changes will be lost, if you don't save them.";
  }

  /**
   * FileDocument.confirmClose passes this and discardOption as the two dialog buttons, together
   * with saveChangesQuestion and saveChangesMessage.
   */
  public static String saveOption() {
    return "Save";
  }

  public static String discardOption() {
    return "Discard";
  }
}
