/*
 * Builds the tray or dock icon. It fills a popup menu from the context's exit action, then creates
 * the icon from the tray-nesting setting, the view model, the icon set and the Mac registration.
 * Icon actions go to DockIconActionListener. NorteRexApplication.createDockMenu calls produce
 * through EdtGuard.invokeAndGet, so it runs on the event thread.
 */
package norterex;

import javax.swing.JPopupMenu;

class DockIconProvider
		implements Provider {

	DockIconProvider( NorteRexApplication application, NorteRexContext context, ContextViewModel viewModel, Object registration ) {
		this.application = application;
		this.context = context;
		this.viewModel = viewModel;
		this.registration = registration;
	}

	public TrayIcon produce() {
		// This is the same SystemTrayMenu that NorteRexApplication.attachMenu later attaches to
		// the returned icon.
		final SystemTrayMenu menu = this.context.getExitAction();
		final JPopupMenu popupMenu = menu.populateMenu( menu.createTrayMenu() ).getPopupMenu();

		DebugSupport.ensureInitialized();
		final TrayIcon icon =
				TrayIconFactory
						.createTrayIcon(
								this.context.getSession().getSettings().getUiSettings().getNestInTrayForRegularStartup(),
								viewModel,
								AppIcons.getIconSet(),
								null, registration, popupMenu );
		icon.setToolTip( "NorteRex" );
		icon.addActionListener(
				new DockIconActionListener( this ) );

		return icon;
	}

	final Object registration;
	final ContextViewModel viewModel;
	final NorteRexContext context;
	final NorteRexApplication application;
}
