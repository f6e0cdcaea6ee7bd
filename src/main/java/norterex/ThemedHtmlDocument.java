/*
 * An HTML document built on a given style sheet whose getFont ignores the attributes it is passed
 * and always returns the shared text font from UiFonts.
 */
package norterex;

import java.awt.Font;

import javax.swing.text.AttributeSet;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.StyleSheet;

class ThemedHtmlDocument extends HTMLDocument {
    final HtmlLabel owner;

    ThemedHtmlDocument(HtmlLabel htmlLabel, StyleSheet styleSheet) {
        super(styleSheet);
        this.owner = htmlLabel;
    }

    @Override
    public Font getFont(AttributeSet attributeSet) {
        return UiFonts.getTextFont();
    }
}
