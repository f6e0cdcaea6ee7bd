package norterex;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

/**
 * Preferences page: whether NorteRex is used non-commercially or commercially, in which case the
 * evaluation runs until a license is registered.
 */
public final class IdentityOptionsPanel implements OptionsPanel {
	private final String productName;
	private final boolean licensed;
	private final ButtonGroup group = new ButtonGroup();
	private final RadioButtonEditor nonCommercialRadio;
	private final RadioButtonEditor commercialRadio;

	/**
	 * @param licensed whether this build may be used under a license; preview builds may not, so
	 *                 they offer no choice
	 */
	public IdentityOptionsPanel( @NotNull String productName, boolean licensed ) {
		this.productName = productName;
		this.licensed = licensed;
		nonCommercialRadio = new RadioButtonEditor( "Non-commercial use", group );
		commercialRadio = new RadioButtonEditor( "Commercial use (evaluation until a license is registered)", group );
		nonCommercialRadio.setEnabled( licensed );
		commercialRadio.setEnabled( licensed );
	}

	public String getTitle() {
		return "Usage";
	}

	@NotNull
	public JComponent createComponent() {
		final MnemonicAssigner assigner = MnemonicAssigner.create();
		nonCommercialRadio.addToPanel( assigner );
		commercialRadio.addToPanel( assigner );
		assigner.assign();
		return OptionsDialogBase.column(
				WrappingLabel.createWrappedLabel( "How do you use " + productName + "?", UiFonts.getDefaultFont(), 400 ),
				nonCommercialRadio.getComponent(),
				commercialRadio.getComponent() );
	}

	public void loadSettings( @NotNull Evaluation evaluation ) {
		if ( evaluation.isEnabled() ) {
			commercialRadio.select();
		} else {
			nonCommercialRadio.select();
		}
	}

	/**
	 * Switching to commercial use starts the evaluation, or continues the one already run.
	 */
	public void saveSettings( @NotNull Evaluation evaluation ) {
		if ( licensed ) {
			evaluation.recordStatus( nonCommercialRadio.isSelected() );
		}
	}
}
