package norterex;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Tells the radio button editor's listeners when its button is selected or deselected.
 */
final class RadioItemListener implements ItemListener {
	private static final AppLogger LOG = LoggerFactory.getLogger("norterex.form.radio");

	private final RadioButtonEditor editor;
	private final String text;

	RadioItemListener(RadioButtonEditor editor, String text) {
		this.editor = editor;
		this.text = text;
	}

	public void itemStateChanged(ItemEvent e) {
		LOG.debug(text + (e.getStateChange() == ItemEvent.SELECTED ? " selected" : " deselected"));
		editor.fireChanged();
	}
}
