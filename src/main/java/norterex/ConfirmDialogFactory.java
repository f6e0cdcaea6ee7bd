package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Creates the confirmation dialogs of {@link Dialogs}: a question with allow (8) and deny (4)
 * buttons, and cancel (1) when requested. Must run on the event dispatch thread.
 */
final class ConfirmDialogFactory {
  private ConfirmDialogFactory() {
  }

  @NotNull
  public static DialogContent create(String title, String text, @Nullable String details, String allowText,
                                     String denyText, boolean defaultAllow, boolean includeCancel) {
    return ChoiceDialogs.createQuestion(title, text, details, allowText, denyText, defaultAllow, includeCancel);
  }
}
