/*
 * Builds up label text and turns runs of it into StyleRange objects on a StyledLabel. A style
 * change first closes the current run, using the previous style for the text appended since the
 * last flushed position, and then records the new style. flush sets the label text and closes the
 * last run. Callers clear, then mix style setters and appends, then flush.
 */
package norterex;

import com.jidesoft.swing.StyleRange;
import com.jidesoft.swing.StyledLabel;

import java.awt.Color;

import org.jetbrains.annotations.NotNull;

/**
 * Decorates 'StyledLabel' with handy methods to change style
 * during constructing styled text.
 */
public class StyledTextBuilder {
	public StyledTextBuilder( @NotNull StyledLabel _label ) {
		text = new StringBuilder();
		label = _label;
	}
	public void setFontStyle( int _fontStyle ) {
		if ( _fontStyle == fontStyle ) {
			return;
		}
		flushSegment();
		fontStyle = _fontStyle;
		dirty = true;
	}
	public void setColor( Color _color ) {
		// Colours are compared by reference, so an equal but separate Color instance still starts
		// a new run.
		if ( _color == color ) {
			return;
		}
		flushSegment();
		color = _color;
		dirty = true;
	}
	public void append( String string ) {
		if ( StringUtils2.isEmpty( string ) ) {
			return;
		}
		text.append( string );
	}
	public void appendRange( @NotNull String string, int startIndex, int endIndex ) {
		Assert.isTrue( Ranges.inRange( 0,  startIndex, string.length() ) );
		Assert.isTrue( Ranges.inRange( startIndex, endIndex, string.length() ) );
		text.append( string, startIndex, endIndex );
	}
	public void clear() {
		text.setLength( 0 );
		label.clearStyleRanges();
		fontStyle = 0;
		color = noColor;
		decoration = 0;
		dirty = false;
	}
	/**
	 * Call before returning from 'customizeStyleLabel'.
	 */
	public void flush() {
		label.setText( text.toString() );
		// dirty is set only by a style change; text that never saw one gets no closing run here.
		if ( dirty ) {
			flushSegment();
		}
	}
	private void flushSegment() {
		int length = text.length();
		if ( flushedLength == length ) {
			return;
		}
		// A run in the default style gets no StyleRange but still moves flushedLength on. On a
		// fresh builder, appending "ab", calling setColor(red), appending "cd" and calling flush
		// gives a single range at offset 2 with length 2.
		if ( fontStyle != 0 || color != noColor || decoration != 0 ) {
			label.addStyleRange( new StyleRange( flushedLength, length - flushedLength,
				fontStyle, color, decoration ) );
		}
		flushedLength = length;
	}
	private final StringBuilder text; // @formatter:keep
	private final StyledLabel label;
	private int flushedLength;
	private int fontStyle;
	private Color color;
	private int decoration;
	private boolean dirty;

	/**
	 * null stands for no colour, which is also the initial value of color.
	 */
	private static final Color noColor = null;
}
