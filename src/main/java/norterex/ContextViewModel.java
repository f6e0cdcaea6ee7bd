package norterex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Whether the application ends with its last window, and the quit request that closes every
 * window. A tray or dock icon keeps the application alive without windows.
 */
public final class ContextViewModel {
	private final FrameManager frames;

	public ContextViewModel( @NotNull FrameManager frames ) {
		this.frames = frames;
	}

	/**
	 * True while closing the last window ends the application.
	 */
	public boolean isActive() {
		return frames.canClose();
	}

	public void setActive( boolean active ) {
		frames.setExitOnLastClose( active );
	}

	/**
	 * Event thread only. Closes the windows one by one; false when one of them refuses, which
	 * leaves it and the windows after it open.
	 */
	public boolean canQuit() {
		EdtGuard.checkEdt();
		final List windows = new ArrayList( frames.getFrames() );
		for ( Iterator it = windows.iterator(); it.hasNext(); ) {
			final ViewFrame frame = (ViewFrame)it.next();
			if ( !frame.close( false ) ) {
				return false;
			}
		}
		return true;
	}
}
