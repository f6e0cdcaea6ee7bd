package norterex;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

/**
 * A top-level frame that may own a {@link FrameGroup} of {@link SubFrame}s.
 */
public abstract class ViewFrame extends ManagedFrame {
	private FrameGroup frameGroup;

	protected ViewFrame(FrameManager context) {
		super(context);
	}

	@Override
	protected final void verifyClosable() throws CloseVetoException {
		if (!close(isSoleWindow() && getContext().canClose()))
			throw new CloseVetoException();
	}

	@Override
	protected void onShow() {
		super.onShow();
		getContext().register(this);
	}

	public FrameGroup getFrameGroup() {
		return frameGroup;
	}

	public void setFrameGroup(@NotNull FrameGroup frameGroup) {
		// A view can belong to at most one group.
		Assert.isTrue(this.frameGroup == null);
		this.frameGroup = frameGroup;
	}

	final boolean isSoleWindow() {
		Collection frames = getContext().getFrames();
		// True only if exactly one frame is registered and it is this one.
		return frames.size() == 1 && frames.iterator().next() == this;
	}

	public boolean close(boolean canExit) {
		EdtGuard.checkEdt();

		// The frame itself is asked first, then its sub frames. If any refuses, the view stays open
		// and registered.
		if (!canClose(canExit) || frameGroup != null && !frameGroup.closeSubFrames()) {
			return false;
		}
		else {
			setVisible(false);
			dispose();
			getContext().unregister(this);
			return true;
		}
	}
}
