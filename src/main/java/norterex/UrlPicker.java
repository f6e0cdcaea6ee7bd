/*
 * Bundles a labeled text field and a menu button into one form field, with the text field in the
 * center of a border layout and the button at its east edge, four pixels apart. The button shows
 * whatever popup menu was set last. Enabling, mnemonic setup and the aux component all go through
 * the inner text field, and the button follows along.
 */
package norterex;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import org.jetbrains.annotations.NotNull;

/**
 * A URL text field with a button beside it that opens a menu of URLs to pick from. Changes of the
 * text field are passed on to this field's listeners.
 */
final class UrlPicker extends FormField {
  private final LabeledTextField urlField;
  private final JButton button = new JButton();
  private final JPanel panel = new JPanel(new BorderLayout(4, 0));
  private final boolean stretched;
  /**
   * Stays null until setPopupMenu is called; while it is null, pressing the button does nothing.
   */
  private JPopupMenu popupMenu;

  UrlPicker(@NotNull LabeledTextField urlField, boolean stretched) {
    this.urlField = urlField;
    this.stretched = stretched;
    panel.setOpaque(false);
    panel.add(urlField.getComponent(), BorderLayout.CENTER);
    panel.add(button, BorderLayout.EAST);
    button.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        showPopupMenu();
      }
    });
    // A change of the inner field is fired as a change of this picker, so listeners need only
    // register here.
    urlField.addListener(new FieldListener() {
      public void onChange(@NotNull FieldSpec field) {
        fireChanged();
      }
    });
  }

  public LabeledTextField getUrlField() {
    return urlField;
  }

  public JButton getButton() {
    return button;
  }

  public void setPopupMenu(JPopupMenu popupMenu) {
    this.popupMenu = popupMenu;
  }

  @NotNull
  @Override
  public JComponent getComponent() {
    return panel;
  }

  @Override
  public JComponent getAuxComponent() {
    return urlField.getAuxComponent();
  }

  @Override
  public void addToPanel(@NotNull MnemonicAssigner mnemonicAssigner) {
    urlField.addToPanel(mnemonicAssigner);
    // The button joins the same assigner as the text field, so one later assign call covers both.
    mnemonicAssigner.addButton(button);
  }

  @Override
  protected void updateEnabled() {
    // Both parts follow this field's enabled state, so a disabled picker can neither be edited nor
    // open its menu.
    urlField.setEnabled(isEnabled());
    button.setEnabled(isEnabled());
  }

  @Override
  public boolean isStretched() {
    return stretched;
  }

  /**
   * Opens the menu right below the button.
   */
  private void showPopupMenu() {
    if (popupMenu != null) {
      // An x of 0 lines up the left edges, and a y of the button's height puts the menu's top at
      // the button's bottom.
      popupMenu.show(button, 0, button.getHeight());
    }
  }
}
