/*
 * Answers Mac OS X application events. About runs the context's window-state task on the parent
 * window, Preferences runs a PreferencesAction, Quit asks the view model whether quitting is
 * allowed, and Re-open restores the last session. The parent window and the action are fixed when
 * registerMacOsHandler constructs this handler.
 */
package norterex;

import com.miratra.sc.application.macosx.ScMacOsXApplicationEventHandler;

class MacOsXEventHandler
		implements ScMacOsXApplicationEventHandler {

	MacOsXEventHandler( NorteRexApplication application, NorteRexContext context ) {
		this.application = application;
		this.context = context;
		_parent = WindowRegistry.INSTANCE.getParentWindow();
		_preferencesAction =
				new PreferencesAction(
						this.context.createCallbacks(),
						_parent );
	}

	@Override
	public void handleAbout() {
		this.context.createWindowState().runTask( _parent );
	}

	@Override
	public void handlePreferences() {
		_preferencesAction.doAction();
	}

	@Override
	public boolean handleQuit() {
		return this.context.getWindowManager().getViewModel().canQuit();
	}

	@Override
	public boolean handleReOpen() {
		// While windows are closing, Re-open reports false and does not try to restore a session.
		if ( WindowRegistry.INSTANCE.isClosing() ) {
			return false;
		}
		return this.context.getProjectManager().restoreLastSession();
	}

	private final ParentWindow _parent;
	private final BaseAction _preferencesAction;
	final NorteRexContext context;
	final NorteRexApplication application;
}
