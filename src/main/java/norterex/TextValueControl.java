/*
 * Shows status strings in a status bar component with a single item, built in the constructor.
 * setStatus runs EdtGuard.check and then replaces the value stored under one fixed key; attach
 * passes this control to MenuStatusTracker for a frame.
 */
package norterex;

import javax.swing.JComponent;

public final class TextValueControl implements StatusLineListener {
	public TextValueControl( String statusKey ) {
		StatusBarBuilder builder = new StatusBarBuilder();
		this.model = builder.createStatusItem( statusKey );
		this.component = builder.getComponent();
	}

	@Override
	public void setStatus( String status ) {
		EdtGuard.check();
		model.updateValue( defaultKey, status );
	}

	public JComponent getComponent() {
		return component;
	}

	public void attach( ManagedFrame frame ) {
		MenuStatusTracker.install( frame, this );
	}

	private static final Comparable defaultKey = new IntKey( 1 );
	private final KeyedTextItem model;
	private final JComponent component;
}
