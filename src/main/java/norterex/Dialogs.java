/*
 * Builds and shows message, question, choice and file-chooser dialogs and holds the shared icons.
 * Most create methods wrap their arguments in a DialogProducer task, hand it to
 * EdtGuard.produceOnEdt and throw IllegalStateException rather than return null. The show and ask
 * methods create a dialog, show it through a ParentWindow, mostly log title and text, and turn the
 * returned int into an answer: showDialog treats only 2 as yes, and askChoiceWithOption keeps 8
 * and 4 and maps the rest to 1. An optional CheckBoxOption adds a checkbox whose callback runs
 * after the dialog closes.
 */
package norterex;

import java.awt.Image;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Factory class for various types of dialogs.
 */
public class Dialogs {

  /**
   * The icons are static, so one value serves every dialog; the large and small icons may each be
   * set only once.
   */
  private static Icon largeIcon;
  private static Icon smallIcon;
  private static Image appIcon;

  @Nullable
  public static Icon getLargeIcon() {
    return largeIcon;
  }

  /**
   * Rejects null with IllegalArgumentException; unlike the icon setters it may be called again to
   * replace the image.
   */
  public static void setAppIcon(Image appIcon) {
    if (appIcon == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    Dialogs.appIcon = appIcon;
  }

  public static Image getAppIcon() {
    return appIcon;
  }

  /**
   * Accepts the large icon only once and only at exactly 64 by 64 pixels; a second call or another
   * size fails the Assert.isTrue checks.
   */
  public static void setLargeIcon(Icon icon) {
    Assert.isTrue(largeIcon == null);
    Assert.isTrue(icon != null);
    Assert.isTrue(icon.getIconWidth() == 64);
    Assert.isTrue(icon.getIconHeight() == 64);
    largeIcon = icon;
  }

  public static Icon getSmallIcon() {
    return smallIcon;
  }

  /**
   * Same rules as the large icon, but the size must be 32 by 32.
   */
  public static void setSmallIcon(Icon icon) {
    Assert.isTrue(smallIcon == null);
    Assert.isTrue(icon != null);
    Assert.isTrue(icon.getIconWidth() == 32);
    Assert.isTrue(icon.getIconHeight() == 32);
    smallIcon = icon;
  }

  @NotNull
  public static DialogContent createCheckBoxDialog(final String title, final String text, final String details, final JCheckBox cb) {
    // The arguments travel in a task object to EdtGuard.produceOnEdt; cb may be null, which
    // askYesNoWithOption and showMessageWithOption pass when no option is given.
    DialogContent dlg = (DialogContent) EdtGuard.produceOnEdt(new CheckBoxDialogTask(title, text, details, cb));
    if (dlg != null) return dlg;
    throw new IllegalStateException("@NotNull method must not return null");
  }

  @NotNull
  public static DialogContent createSimpleDialog(final String title, final String text, final String details) {
    DialogContent dlg = (DialogContent) EdtGuard.produceOnEdt(new PlainDialogTask(title, text, details));
    if (dlg != null) return dlg;
    throw new IllegalStateException("@NotNull method must not return null");
  }

  @NotNull
  public static DialogContent createAltDialog(final String title, final String text, final String details) {
    DialogContent dlg = (DialogContent) EdtGuard.produceOnEdt(new AltDialogTask(title, text, details));
    if (dlg != null) return dlg;
    throw new IllegalStateException("@NotNull method must not return null");
  }

  @NotNull
  public static DialogContent createTypedDialog(String title, String text, String details, String yesText, boolean question, JCheckBox cb) {
    // A question uses the QUESTION type with defaultAllow false; a warning uses WARNING with
    // defaultAllow true. The deny button always reads CommonTexts.getNoLabel().
    DialogContent dlg = createChoiceDialog(question ? DialogTypes.QUESTION : DialogTypes.WARNING, title, text, details, yesText, CommonTexts.getNoLabel(), !question, cb);
    if (dlg != null) return dlg;
    throw new IllegalStateException("@NotNull method must not return null");
  }

  @NotNull
  public static DialogContent createChoiceDialog(final DialogType type, final String title, final String text, final String details, final String allowText, final String denyText, final boolean defaultAllow, final JCheckBox cb) {
    DialogContent dlg = (DialogContent) EdtGuard.produceOnEdt(new ChoiceDialogTask(title, text, details, type, allowText, denyText, defaultAllow, cb));
    if (dlg != null) return dlg;
    throw new IllegalStateException("@NotNull method must not return null");
  }

  @NotNull
  public static DialogContent createConfirmDialog(final String title, final String text, final String details, final String allowText, final String denyText, final boolean defaultAllow, final boolean includeCancel) {
    DialogContent dlg = (DialogContent) EdtGuard.produceOnEdt(new ConfirmDialogTask(title, text, details, allowText, denyText, defaultAllow, includeCancel));
    if (dlg != null) return dlg;
    throw new IllegalStateException("@NotNull method must not return null");
  }

  /**
   * Returns true only for result 2. Every other code gives false.
   * May be called off the event dispatch thread, which then waits for the dialog.
   */
  public static boolean showDialog(DialogContent dialog, ParentWindow window) {
    if (dialog == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    if (window == null) throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    int result = EdtGuard.runOnEdt(() -> window.show(dialog));
    return result == 2;
  }

  public static boolean askYesNo(String title, String text, String details, String yesText, boolean question, ParentWindow window) {
    return askYesNoWithOption(title, text, details, yesText, question, window, null);
  }

  public static boolean askYesNoWithOption(String title, String text, String details, String yesText, boolean question, ParentWindow window, CheckBoxOption option) {
    // A checkbox exists only when an option is given, so cb and option are both null or both set;
    // that keeps option.onOptionSelected() below from being reached with a null option.
    JCheckBox cb = option != null ? new JCheckBox(option.getLabel()) : null;
    DialogContent panel = createTypedDialog(title, text, details, yesText, question, cb);
    boolean result = showDialog(panel, window);
    // Questions log at debug level and warnings at info, each with the boolean answer.
    if (question) {
      Logging.getLogger("q.dialogs").debug("Show: " + title + " - " + text + "=" + result);
    } else {
      Logging.getLogger("q.dialogs").info("Show: " + title + " - " + text + "=" + result);
    }
    // The callback fires only when the user answered yes and ticked the box; a ticked box with a
    // no answer does nothing.
    if (result && cb != null && cb.isSelected()) {
      option.onOptionSelected();
    }
    return result;
  }

  public static void showMessage(String title, String text, String details, ParentWindow window) {
    if (window == null) throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
    // Logs at warn level and shows the createAltDialog layout; the code returned by window.show is
    // ignored.
    Logging.getLogger("q.dialogs").warn("Show: " + title + " - " + text);
    window.show(createAltDialog(title, text, details));
  }

  public static void showMessageDefault(String title, String text, String details, ParentWindow window) {
    showMessageWithOption(title, text, details, window, null);
  }

  public static void showMessageWithOption(String title, String text, String details, ParentWindow window, CheckBoxOption option) {
    if (window == null) throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
    Logging.getLogger("q.dialogs").info("Show: " + title + " - " + text);
    JCheckBox cb = option != null ? new JCheckBox(option.getLabel()) : null;
    window.show(createCheckBoxDialog(title, text, details, cb));
    // Unlike askYesNoWithOption, the callback depends only on the ticked box, since the code from
    // window.show is discarded and there is no yes or no answer.
    if (cb != null && cb.isSelected()) {
      option.onOptionSelected();
    }
  }

  public static void showWarning(String title, String text, String details, ParentWindow window) {
    if (window == null) throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
    Logging.getLogger("q.dialogs").debug("Show: " + title + " - " + text);
    window.show(createSimpleDialog(title, text, details));
  }

  public static int askChoice(String title, String text, String details, String allowText, String denyText, boolean includeCancel, ParentWindow frame) {
    if (frame == null) throw new IllegalArgumentException("Argument 6 for @NotNull parameter must not be null");
    return askChoiceWithOption(title, text, details, allowText, denyText, true, includeCancel, frame);
  }

  public static int askChoiceWithOption(String title, String text, String details, String allowText, String denyText, boolean defaultAllow, boolean includeCancel, ParentWindow frame) {
    if (frame == null) throw new IllegalArgumentException("Argument 7 for @NotNull parameter must not be null");
    DialogContent dlg = createConfirmDialog(title, text, details, allowText, denyText, defaultAllow, includeCancel);
    // frame.show is called directly here, not through EdtGuard.runOnEdt as in showDialog.
    int result = frame.show(dlg);

    // The answer is logged only when a cancel option was offered.
    if (includeCancel) {
      Logging.getLogger("q.dialogs").debug("Show: " + title + " - " + text + "=" + result);
    }
    // map any other result to 1
    if (result!=8 && result!=4) {
      // For example a result of 2, which showDialog would count as yes, becomes 1 here; 8 and 4
      // pass through unchanged.
      result = 1;
    }
    return result;
  }

  public static boolean showFileChooser(@NotNull final JFileChooser chooser, final String title, @NotNull final ParentWindow frame) {
    // Rescanning first makes the chooser list the current directory as it is now, not as it was
    // when the chooser was last shown.
    chooser.rescanCurrentDirectory();
    // FileChooserPanel closes with 2 on approve and 1 on cancel, so the result is true only when
    // the user approved a selection.
    DialogContent dlg = new FileChooserPanel(chooser);
    dlg.setTitle(title);
    return showDialog(dlg, frame);
  }
}
