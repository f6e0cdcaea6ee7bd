package norterex;

/**
 * A callback for dialog checkbox options.
 */
public interface CheckBoxOption {

  /** Provides the option label. */
  String getLabel();

  /** Callback executed when the option has been selected by the user. */
  void onOptionSelected();

}
