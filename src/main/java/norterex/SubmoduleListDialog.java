/*
 * A dialog that shows the given paths in one list field and returns that field's text through
 * getPath. The field is bound with this dialog as its visitor, so validate is called for it.
 * validate rejects a null text with a message asking for a URL or path.
 */
package norterex;

import java.util.List;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

final class SubmoduleListDialog extends ActionBase implements FieldVisitable {
  private final SubmoduleListModel submoduleList;

  public SubmoduleListDialog(List paths) {
    super(SubmoduleStrings.getRegisterNestedTitle(), SubmoduleStrings.getRegisterUrlHint());
    this.submoduleList = new SubmoduleListModel(SubmoduleStrings.getUrlLabel());
    this.submoduleList.setItems(paths, true);
    this.getBindings().bind(this.submoduleList, this);
    this.setTitle(SubmoduleStrings.getRegisterTitle());
  }

  @Override
  @NotNull
  protected JComponent buildPanel() {
    JComponent component = FormBuilder.adaptiveRow(this.submoduleList);
    if (component == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    } else {
      return component;
    }
  }

  public void validate(@NotNull FormField field) throws ValidationException {
    if (field == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else {
      // Only a null text is rejected. An empty string passes this check, and any field other than
      // the list is never rejected.
      if (field == this.submoduleList && this.submoduleList.getText() == null) {
        throw new ValidationException("Please enter a valid URL/path for the submodule.");
      }
    }
  }

  public String getPath() {
    return this.submoduleList.getText();
  }
}
