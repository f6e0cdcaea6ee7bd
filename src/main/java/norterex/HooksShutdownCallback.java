/*
 * When the window registry shuts down, this removes itself as a listener and uninstalls the
 * application hooks that startGui installed.
 */
package norterex;

class HooksShutdownCallback
		implements ShutdownCallback {

	HooksShutdownCallback( NorteRexApplication application ) {
		this.application = application;
	}

	@Override
	public void onShutdown() {
		WindowRegistry.INSTANCE.removeListener( this );
		ApplicationHooks.uninstall();
	}

	final NorteRexApplication application;
}
