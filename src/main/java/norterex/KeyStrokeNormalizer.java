package norterex;

import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * Input maps are looked up with key-pressed strokes. A key-typed stroke is turned into the pressed
 * stroke of the key that types its character; any other stroke is returned unchanged, as the
 * same instance.
 */
public final class KeyStrokeNormalizer {
  private KeyStrokeNormalizer() {
  }

  public static KeyStroke normalize(KeyStroke keyStroke) {
    if (keyStroke == null || keyStroke.getKeyEventType() != KeyEvent.KEY_TYPED) {
      return keyStroke;
    }
    int keyCode = KeyEvent.getExtendedKeyCodeForChar(keyStroke.getKeyChar());
    // Characters without a key code stay typed strokes.
    if (keyCode == KeyEvent.VK_UNDEFINED) {
      return keyStroke;
    }
    return KeyStroke.getKeyStroke(keyCode, keyStroke.getModifiers());
  }
}
