/*
 * Binds one main ViewFrame to the SubFrames opened under it. The constructor registers the group
 * on its view through setFrameGroup, which asserts the view had no group, so a view belongs to at
 * most one group. SubFrames join and leave through the package-private addSubFrame and
 * removeSubFrame, which throw on a duplicate add or on removing an unknown frame. closeSubFrames
 * and closeGroup close them, and ViewFrame.close calls closeSubFrames and stays open if any
 * refuses.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class FrameGroup {
	private static final AppLogger LOG = LoggerFactory.getLogger("q.frameManager.mainView");

	private final ViewFrame mainView;
	private final List subFrames;

	public FrameGroup(@NotNull ViewFrame mainView) {
		subFrames = new ArrayList();
		this.mainView = mainView;
		mainView.setFrameGroup(this);
	}

	@NotNull
	public final ViewFrame getMainView() {
		return mainView;
	}

	final List getSubFrames() {
		return Collections.unmodifiableList(subFrames);
	}

	/**
	 * Asks every sub frame to close; each one may veto.
	 *
	 * @return True if all sub frames have been closed.
	 */
	public boolean closeSubFrames() {
		boolean exit = true;

		// Iterates over a copy, so a sub frame that removes itself through removeSubFrame while
		// closing cannot disturb the loop.
		for (Object subFrame1 : new ArrayList(subFrames)) {
			SubFrame subFrame = (SubFrame)subFrame1;

			// Every sub frame is asked even after one vetoes, and each is closed with canExit
			// true; one refusal makes the result false.
			if (!subFrame.close(true))
				exit = false;
		}

		return exit;
	}

	public void closeGroup() {
		// When the main view is the only frame, only its sub frames are closed and the view stays
		// open; otherwise the view closes with canExit false, which also closes the sub frames
		// first.
		if (mainView.isSoleWindow()) {
			closeSubFrames();
		}
		else {
			mainView.close(false);
		}
	}

	public boolean matches(Object o) {
		// Always false in this class; the class is not final, so a subclass can override it.
		return false;
	}

	final void addSubFrame(@NotNull SubFrame subFrame) {
		if (subFrames.contains(subFrame)) {
			throw new UnexpectedStateException(
			 "Could not add duplicate subframe " + DebugSupport.nameOf(subFrame));
		}

		LOG.info("Added subframe " + DebugSupport.nameOf(subFrame));
		subFrames.add(subFrame);
	}

	final void removeSubFrame(@NotNull SubFrame subFrame) {
		if (!subFrames.contains(subFrame)) {
			throw new UnexpectedStateException(
			 "Could not remove subframe " + DebugSupport.nameOf(subFrame));
		}

		LOG.info("Removed subframe " + DebugSupport.nameOf(subFrame));
		subFrames.remove(subFrame);
	}
}
