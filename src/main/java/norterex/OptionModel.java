package norterex;

import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A titled group of radio buttons, each standing for a value: true, false or null.
 */
public final class OptionModel {
	private final String title;
	private final LayoutModel layout;
	private final ButtonGroup group = new ButtonGroup();
	private final List buttons = new ArrayList();
	private final List values = new ArrayList();
	private JPanel component;

	/**
	 * The buttons join the layout model, so they line up with the other fields of the page.
	 */
	@NotNull
	public static OptionModel create( @NotNull String title, @NotNull LayoutModel layout ) {
		return new OptionModel( title, layout );
	}

	private OptionModel( String title, LayoutModel layout ) {
		this.title = title;
		this.layout = layout;
	}

	public void add( @NotNull String label, @Nullable Boolean value ) {
		final JRadioButton button = new JRadioButton( label );
		group.add( button );
		buttons.add( button );
		values.add( value );
		layout.addComponent( button );
		if ( buttons.size() == 1 ) {
			button.setSelected( true );
		}
	}

	public void register( @NotNull MnemonicAssigner assigner ) {
		for ( int i = 0; i < buttons.size(); i++ ) {
			assigner.addButton( (JRadioButton)buttons.get( i ) );
		}
	}

	@NotNull
	public JComponent getComponent() {
		if ( component == null ) {
			component = new JPanel();
			component.setLayout( new BoxLayout( component, BoxLayout.Y_AXIS ) );
			component.setBorder( BorderFactory.createTitledBorder( title ) );
			for ( int i = 0; i < buttons.size(); i++ ) {
				component.add( (JRadioButton)buttons.get( i ) );
			}
		}
		return component;
	}

	/**
	 * Selects the button of the value; a value no button has leaves the selection.
	 */
	public void setValue( @Nullable Boolean value ) {
		final int index = values.indexOf( value );
		if ( index >= 0 ) {
			((JRadioButton)buttons.get( index )).setSelected( true );
		}
	}

	@Nullable
	public Boolean getValue() {
		for ( int i = 0; i < buttons.size(); i++ ) {
			if ( ((JRadioButton)buttons.get( i )).isSelected() ) {
				return (Boolean)values.get( i );
			}
		}
		return null;
	}
}
