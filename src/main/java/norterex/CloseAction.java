/*
 * Button action that closes the given dialog with the result code fixed at construction, so each
 * button of a dialog can report its own code.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Closes a dialog with a fixed result code.
 */
public final class CloseAction extends BaseAction {
	private final DialogContent dialog;
	private final int result;

	public CloseAction( @NotNull DialogContent dialog, @NotNull String name, int result ) {
		this.dialog = dialog;
		this.result = result;
		setName( name );
	}

	@Override
	public void doAction() {
		dialog.close( result );
	}
}
