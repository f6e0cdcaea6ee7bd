package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Puts a chosen URL into the picker's text field, then moves the focus there.
 */
final class UrlPickerSetter implements MessageListener {

  final UrlPicker urlPicker;

  UrlPickerSetter(UrlPicker urlPicker) {
    this.urlPicker = urlPicker;
  }

  public void onMessage(@NotNull String message) {
    LabeledTextField textField = (LabeledTextField) urlPicker.getUrlField();
    textField.setText(message);
    textField.focus(false);
  }
}
