/*
 * Read-only style HTML view: a JEditorPane whose default kit is HTMLEditorKit and whose
 * scrollRectToVisible does nothing, so a viewport around it stays where the user left it.
 */
package norterex;

import java.awt.Rectangle;

import javax.swing.JEditorPane;
import javax.swing.text.EditorKit;
import javax.swing.text.html.HTMLEditorKit;

final class HtmlPane extends JEditorPane {

  @Override
  protected EditorKit createDefaultEditorKit() {
    return new HTMLEditorKit();
  }

  // Rectangle scrolling is disabled.
  @Override
  public void scrollRectToVisible(Rectangle aRect) {
  }
}
