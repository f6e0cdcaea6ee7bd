package norterex;

import java.awt.Component;
import java.awt.Dimension;

import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import org.jetbrains.annotations.NotNull;

public final class StatusBarBuilder {
	private final TableLayoutBuilder formBuilder;

	public static void applyToolBarFont(final JComponent component) {
		// On other platforms the look-and-feel font stays in place.
		if(Platform.isMac()) {
			component.setFont(UiFonts.getDefaultFont());
		}
	}
	
	/**
	 * The item is not added to any layout; pass it to addProgressItem for that.
	 */
	public static ProgressValue createProgressItem() { return new ProgressBarItem(); }
	
	public StatusBarBuilder() {
		final JComponent container;
		
		// With Quaqua on Java 1.6 or later, a non-floatable JToolBar in bottom style is used.
		// Otherwise a plain panel is used, with the frame insets on every side except the top.
		if(Platform.usesQuaqua() && JavaVersion.isJava16OrLater()) {
			final JToolBar toolBar = new JToolBar();
			
			toolBar.setFloatable(false);
			toolBar.putClientProperty("Quaqua.ToolBar.style", "bottom");
			
			container = toolBar;
		} else {
			final JPanel panel = new JPanel();
			final Insets insets = DialogSpaces.getCurrent().getFrameInsets();
			
			insets.top = 0;
			
			panel.setBorder(new EmptyBorder(insets));
			
			container = panel;
		}
		
		formBuilder = new TableLayoutBuilder(container);
		formBuilder.addRow();
	}
	
	public void add(@NotNull final JComponent component) {
		addComponent(component, false);
	}
	
	@NotNull public JComponent getComponent() {
		if(Platform.isMac()) {
			// Spacing is applied each time the component is fetched, so fetch it after the items
			// are added.
			setSpacing(15);
		}
		
		final JComponent container = formBuilder.getContainer();
		
		return container;
	}
	
	/**
	 * Creates and adds to the layout a new item for status text.
	 *
	 * @param defaultText Text to be displayed when no other text is set.
	 * @return An interface to manage the status text; never <code>null</code>.
	 */
	@NotNull public KeyedTextItem createStatusItem(String defaultText) {
		final StatusTextItem statusText = new StatusTextItem(defaultText);
		
		// The status item is the only one added with resize true, so it takes the spare width.
		addItem(statusText, true);
		
		return statusText;
	}

	/**
	 * Creates and adds to the layout a new text item without tooltip.
	 *
	 * @param text The primary text to display.
	 * @return An interface to manage the label; never <code>null</code>.
	 * @see #createTooltipLabel(String, String)
	 */
	@NotNull public LabelItem createLabelItem(String text) {
		final LabelItem label = createTooltipLabel(text, null);
		
		return label;
	}

	/**
	 * Creates and adds to the layout a new centered label item with the given tooltip.
	 *
	 * @param text The primary text to display.
	 * @param tooltipText Text to use as the tooltip; may be <code>null</code>.
	 * @return An interface to manage the label; never <code>null</code>.
	 */
	@NotNull public LabelItem createTooltipLabel(String text, String tooltipText) {
		final TruncatingLabel toolbarLabel = new TruncatingLabel();
		
		applyToolBarFont(toolbarLabel);
		toolbarLabel.setToolTipText(tooltipText);
		
		final DelayedLabel label = DelayedLabel.createCentered(text, toolbarLabel);
		
		addItem(label, false);
		
		return label;
	}
	
	@NotNull public DelayedLabel createIconItem(final String text, final Icon icon) {
		final LiveTooltipLabel toolbarLabel = new LiveTooltipLabel(this);
		final DelayedLabel label;
		
		// A non-null tooltip text registers the label with Swing's tooltip manager, so later
		// tooltip texts can show.
		toolbarLabel.setToolTipText("");
		toolbarLabel.setIcon(icon);
		
		applyToolBarFont(toolbarLabel);
		
		label = DelayedLabel.createRightAligned(text, toolbarLabel);
		
		addItem(label, false);
		
		return label;
	}
	
	@NotNull public ProgressValue addProgressItem(final ProgressValue value) {
		addItem(value, false);
		
		return value;
	}
	
	private void addItem(final Displayable displayable, final boolean resize) {
		addComponent(displayable.getComponent(), resize);
	}
	
	private void addComponent(final JComponent component, final boolean resize) {
		// add separator
		if(formBuilder.getLastColumn() >= 0) {
			formBuilder.add(createSeparator(), 0, formBuilder.addColumnNoStretch());
		}
		
		// Resizable items use addColumnStretchOnResize; all others use addColumnNoStretch.
		formBuilder.add(component, 0, (resize
			? formBuilder.addColumnStretchOnResize()
			: formBuilder.addColumnNoStretch()));
	}
	
	/**
	 * The separators between the items get the given width.
	 */
	private void setSpacing(final int horizontal) {
		final Component[] components = formBuilder.getContainer().getComponents();
		for (int i = 0; i < components.length; i++) {
			if (components[i] instanceof JSeparator) {
				final Dimension size = components[i].getPreferredSize();
				((JSeparator) components[i]).setPreferredSize(new Dimension(horizontal, size.height));
			}
		}
	}
	
	@NotNull private static JSeparator createSeparator() {
		final JSeparator separator = new JToolBar.Separator();
		
		separator.setOrientation(SwingConstants.VERTICAL);
		
		return separator;
	}
}
