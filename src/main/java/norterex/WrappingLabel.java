package norterex;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.util.StringTokenizer;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;

public class WrappingLabel extends JTextArea {
	private static final Border underlineBorder = new CompoundBorder( new MatteBorder( 0, 0, 1, 0,
		UIManager.getColor( "Label.foreground" ) ), new EmptyBorder( 0, 1, 1, 1 ) );

	/**
	 * Returns a read-only transparent text area. It keeps its one-line size if that fits
	 * maxDefaultWidth; otherwise it is wrapped at the narrowest width that keeps the height found
	 * at wrapWidth.
	 */
	public static JComponent createWrappedLabel( String text, Font font, int maxDefaultWidth ) {
		AppLogger log = LoggerFactory.getLogger( "q.textLabel.autoWrapping" );
		if ( log.isDebugEnabled() ) {
			log.debug( "'" + text + "' - maxDefaultWidth=" + maxDefaultWidth );
		}
		JTextArea textComponent = new JTextArea( text );
		textComponent.setEditable( false );
		textComponent.setFocusable( false );
		textComponent.setOpaque( false );
		textComponent.setMargin( new java.awt.Insets( 0, 0, 0, 0 ) );
		textComponent.setFont( font );
		textComponent.setBorder( UiUtils.emptyBorder );
		// Fully transparent and not opaque, so the container shows through.
		textComponent.setBackground( new Color( 0, 0, 0, 0 ) );

		Dimension preferredSize = textComponent.getPreferredSize();
		if ( log.isDebugEnabled() ) {
			log.debug( " preferredSize for text=" + preferredSize.width + "x" + preferredSize.height );
		}
		// Text exactly as wide as maxDefaultWidth still counts as fitting.
		if ( preferredSize.width <= maxDefaultWidth ) {
			// fits in - no need for wrapper
			if ( log.isDebugEnabled() ) { log.debug( " already smaller than maxDefaultWidth" ); }
			UiUtils.fixSize( textComponent, preferredSize );
			return textComponent;
		}

		// widest word
		int maxWidth = measureMaxWidth( text, font );
		// Never narrower than the widest word, so word wrapping never has to split a word.
		int wrapWidth = Math.max( maxDefaultWidth, maxWidth );

		textComponent.setLineWrap( true );
		textComponent.setWrapStyleWord( true );
		// Unbounded height lets the width alone drive wrapping, so the preferred height reflects
		// the line count at that width.
		textComponent.setSize( new Dimension( wrapWidth, Integer.MAX_VALUE ) );
		textComponent.setMinimumSize( new Dimension( 1, 1 ) );
		preferredSize = textComponent.getPreferredSize();
		// The height at the widest allowed width is the fewest lines possible; narrower widths can
		// only keep or add lines.
		int minHeight = preferredSize.height;
		if ( log.isDebugEnabled() ) { log.debug( " minHeight=" + minHeight ); }

		// reach optimal wrap width
		boolean checkError = true;
		// Searches widths between 10 and wrapWidth.
		findWrapWidth( text, 10, wrapWidth, minHeight, textComponent, checkError );
		return textComponent;
	}

	/**
	 * @param l width/height which is considered too small
	 * @param h width/height which is considered too wide/tall
	 */
	public static void findWrapWidth( String text, int l, int h,
		int desiredHeight, JTextArea textComponent, boolean checkError ) {
		// Requires l < h; h must already give desiredHeight.
		Assert.isTrue( l < h );
		AppLogger log = LoggerFactory.getLogger( "q.textLabel.autoWrapping" );
		int r = h;
		// Invariant: width l is too narrow and width r fits. When the loop ends, r = l + 1.
		while ( r - l > 1 ) {
			// Rounds up, so middle stays strictly between l and r. For example, l 10 and r 12 give
			// 11.
			int middle = (l + 1 + r) / 2;
			textComponent.setSize( new Dimension( middle, Integer.MAX_VALUE ) );
			Dimension preferredSize = textComponent.getPreferredSize();
			if ( log.isDebugEnabled() ) {
				log.debug( " preferredSize for width=" + middle + ": " + preferredSize.width + "x" + preferredSize.height );
			}
			// A narrower width should never give fewer lines. If it does, the search stops and
			// keeps the current r.
			if ( checkError && preferredSize.height < desiredHeight ) {
				log.error( "error detecting size for following text (maxDefaultWidth = " + h + ")" );
				log.error( ErrorText.describe( text ) );
				break; /* escape and apply default value */
			}
			if ( preferredSize.height > desiredHeight ) {
				l = middle; // too small
				continue;
			}
			r = middle; // too wide/tall
		}
		// r is the narrowest width found that keeps desiredHeight.
		int chosenWidth = r;
		if ( log.isDebugEnabled() ) {
			log.debug(
				" preferredSize for " +
				"'" + text + "': " + chosenWidth + "x" + desiredHeight );
		}
		UiUtils.fixSize( textComponent, new Dimension( chosenWidth, desiredHeight ) );
	}

	/**
	 * Returns single line bound in 'enable' state to the base
	 * component.
	 * So, in dialog component is automatically disabled if control is disabled
	 * which label is related to.
	 */
	public static JComponent createLabelBoundTo( String text, Font font, JComponent baseControl ) {
		JComponent label = createLabel( text, font );
		// The label's enabled state follows baseControl from now on.
		bindEnabled( label, baseControl );
		return label;
	}
	public static JComponent createLabel( String caption, Font font ) {
		JLabel label = new JLabel( caption );
		label.setFont( font );
		return label;
	}
	/**
	 * Measures the widest word of the text
	 * with 'JLabel' instance (to not use 'FontMetrics'
	 * directly).
	 */
	public static int measureMaxWidth( String text, Font font ) {
		JLabel l = new JLabel();
		l.setFont( font );
		// No border, so only the text width is measured.
		l.setBorder( null );
		int max = 0;
		// Words split only at spaces and newlines; empty text yields 0.
		for ( StringTokenizer t = new StringTokenizer( text, " \n", false ); t.hasMoreTokens(); ) {
			l.setText( t.nextToken() );
			max = Math.max( max, l.getPreferredSize().width );
		}
		return max;
	}
	private static void bindEnabled( JComponent component, JComponent controlledByComponent ) {
		component.setEnabled( controlledByComponent.isEnabled() );
		// The listener is never removed, so baseControl keeps a reference to the label.
		controlledByComponent.addPropertyChangeListener( "enabled", new EnabledSyncListener(
			component, controlledByComponent ) );
	}
}
