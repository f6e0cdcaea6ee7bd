package norterex;

import javax.swing.JMenu;

/**
 * Creates a frame's WindowMenu when menu building reaches a section. It asserts that the key is
 * "window" and that the frame has no window menu yet, so a second window section fails.
 */
class WindowMenuBuilder implements SectionAdder {
	final ManagedFrame frame;

	WindowMenuBuilder(ManagedFrame frame) {
		this.frame = frame;
	}

	@Override
	public void addSection(String sectionKey, JMenu menu) {
		Assert.isTrue("window".equals(sectionKey));
		Assert.isTrue(frame.windowMenu == null);
		frame.windowMenu = new WindowMenu(menu, frame);
	}
}
