/*
 * Builds a non-editable, transparent HTML pane inside a panel of fixed width and returns the panel
 * through create; activated links are handed to BrowserLauncher.
 */
package norterex;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLEditorKit;

import org.jetbrains.annotations.NotNull;

/**
 * Read-only HTML text of a fixed width in the document font. Clicked links open in the browser.
 */
public final class HtmlLabel {
	private final HtmlPane pane = new HtmlPane();
	private final FixedWidthPanel panel;

	@NotNull
	public static JComponent create(@NotNull String html, int width) {
		return new HtmlLabel(html, width).getComponent();
	}

	private HtmlLabel(@NotNull String html, int width) {
		pane.setEditable(false);
		pane.setOpaque(false);
		pane.setBorder(null);
		HTMLEditorKit kit = (HTMLEditorKit) pane.getEditorKit();
		// The themed document is installed before setText, so the HTML is parsed into it with the
		// kit's style sheet.
		pane.setDocument(new ThemedHtmlDocument(this, kit.getStyleSheet()));
		pane.setText(html);
		pane.addHyperlinkListener(new HyperlinkListener() {
			public void hyperlinkUpdate(HyperlinkEvent e) {
				if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
					// A link whose href forms no URL gives a null URL, and its raw description is
					// opened instead.
					BrowserLauncher.open(e.getURL() != null ? e.getURL().toExternalForm() : e.getDescription());
				}
			}
		});
		panel = new FixedWidthPanel(this, new BorderLayout(), width);
		panel.setOpaque(false);
		panel.add(pane, BorderLayout.CENTER);
	}

	@NotNull
	public JComponent getComponent() {
		return panel;
	}
}
