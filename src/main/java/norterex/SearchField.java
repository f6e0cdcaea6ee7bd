/*
 * Builds a search box: a borderless text field with a hint label laid over it, flanked by a search
 * button and a clear button, all placed inside toolField, which serves as the visible frame.
 * Focus, document and key events go to helper classes that receive this field. updateState keeps
 * field, button and action enabled states in step with the enabled flag and whether trimmed text
 * exists. updateHint shows the hint only for an empty, enabled field. Icons are drawn once and
 * cached in static fields.
 */
package norterex;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.KeyListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public final class SearchField {
	/**
	 * Shared by every SearchField, so the first field built fixes the icon size and later sizes
	 * are ignored.
	 */
	private static Icon searchIcon;
	private static Icon clearIcon;

	final JTextField inputField;

	final JTextField toolField;
	private final JLabel hintLabel;
	private final BaseAction searchAction;
	private final BaseAction clearAction;
	private final AbstractButton toolButton;
	private ChangeListener changeListener;

	/**
	 * Lets helpers hide the hint even for an empty field; within this class it is read only by
	 * updateHint.
	 */
	boolean suppressHint;
	private boolean enabled = true;
	JPopupMenu popupMenu;

	public SearchField(final String hint) {
		hintLabel = new JLabel(hint);
		hintLabel.setEnabled(false);
		hintLabel.setOpaque(false);
		hintLabel.setBorder(UiUtils.emptyBorder);
		hintLabel.setHorizontalAlignment(JLabel.LEADING);
		hintLabel.setVerticalAlignment(JLabel.CENTER);

		inputField = new JTextField(10);
		inputField.setBorder(UiUtils.emptyBorder);
		inputField.setLayout(new BorderLayout());
		// The hint label fills the input field through its BorderLayout, so it sits over the empty
		// text area instead of taking space beside it.
		inputField.add(BorderLayout.CENTER, hintLabel);
		inputField.addFocusListener(new InputFocusListener(this));
		inputField.addFocusListener(FocusUtils.focusListener());
		inputField.getDocument().addDocumentListener(new InputDocumentListener(this));
		KeyBindings.bind(inputField, new InputKeyHandler(this), false);

		searchAction = new SearchButtonAction(this);
		// Icon size comes from the input field's preferred height, so the field must be built
		// before the actions.
		searchAction.setSmallIcon(createSearchIcon(inputField.getPreferredSize().height));

		clearAction = new ClearAction(this);
		clearAction.setSmallIcon(createClearIcon(inputField.getPreferredSize().height));
		clearAction.setShortDescription(CommonTexts.getClearTooltip());

		toolButton = createButton(clearAction);

		toolField = new ToolTextField(this);
		// toolField is only the frame; focus goes to inputField inside it.
		toolField.setFocusable(false);

		if (Platform.isQuaqua()) {
			toolField.putClientProperty("Quaqua.TextField.style", "search");
			final Insets margin = toolField.getMargin();
			// On Quaqua the search style is set and the margin is trimmed by 1 at the bottom and 3
			// at the right.
			final Insets newMargin = new Insets(margin.top, margin.left, margin.bottom - 1, margin.right - 3);
			toolField.setMargin(newMargin);
		}

		final LayoutModel layoutHint = new LayoutModel();
		layoutHint.addComponent(hintLabel);
		// Five columns: the search button at 0, a spacer of 5, the stretching input column at 2,
		// another spacer of 5, and the clear button at 4.
		final TableLayoutBuilder layoutHelper = new TableLayoutBuilder(toolField);
		layoutHelper.addColumnNoStretch();
		layoutHelper.addColumnSpacer(5);
		layoutHelper.addColumnStretchOnResize(20, layoutHint);
		layoutHelper.addColumnSpacer(5);
		layoutHelper.addColumnNoStretch();
		layoutHelper.addRow();
		layoutHelper.add(createButton(searchAction), 0, 0, 1, 1, false, true, false, true);
		layoutHelper.add(inputField, 0, 2, 1, 1, false, true, false, true);
		layoutHelper.add(toolButton, 0, 4, 1, 1, false, true, false, true);

		// enabled starts true, so the clear action starts enabled only if the field already holds
		// text.
		updateState();
		updateHint();
	}

	public JComponent getComponent() {
		return inputField;
	}

	public void setPopupMenu(final JPopupMenu value) {
		if (popupMenu == value) {
			return;
		}
		popupMenu = value;
		// The search action's enabled state is recomputed only when the popup really changes.
		searchAction.updateEnabled();
	}

	public String getSearchText() {
		// Spaces and tabs are removed according to removeChars' flags and the result is trimmed;
		// updateState and updateHint treat a null result as no text.
		final String text = StringUtils2.trim(StringUtils2.removeChars(inputField.getText(), " \t", true, false));
		return text;
	}

	public void setSearchText(final String text) {
		FocusUtils.replaceText(text, inputField);
		// The text is replaced through FocusUtils, then state and hint are refreshed directly.
		updateState();
		updateHint();
	}

	public JComponent getToolComponent() {
		// Each call wraps toolField in a fresh one-cell container; a Swing component has only one
		// parent, so toolField moves into the newest container.
		final TableLayoutBuilder layoutHelper = new TableLayoutBuilder();
		layoutHelper.addColumnStretchOnResize();
		layoutHelper.addRowStretchOnResize();
		layoutHelper.add(toolField, 0, 0, 1, 1, false, true, false, true);
		return layoutHelper.getContainer();
	}

	public void setEnabled(final boolean value) {
		// An unchanged value returns early and skips the refresh.
		if (enabled == value) {
			return;
		}
		enabled = value;
		updateState();
		updateHint();
	}

	public void addKeyHandler(final KeyListener listener) {
		inputField.addKeyListener(listener);
	}

	public void focus() {
		FocusUtils.prepareFocus(inputField);
		inputField.requestFocusInWindow();
	}

	public void setChangeListener(final ChangeListener value) {
		// A second non-null listener fails this assertion.
		Assert.isTrue(changeListener == null, "multiple change listener currently are not supported");
		changeListener = value;
	}

	final void fireChanged() {
		// State is refreshed before the listener runs, so the listener sees current enabled
		// states.
		updateState();
		if (changeListener != null) {
			changeListener.stateChanged(new ChangeEvent(this));
		}
	}

	private AbstractButton createButton(final BaseAction action) {
		final AbstractButton button = new ActionButton();
		DisabledIcons.setButtonIcon(action.getSmallIcon(), button);
		ActionComponents.setToolTip(action, button);
		button.setOpaque(false);
		button.setBorder(UiUtils.emptyBorder);
		button.setMargin(new Insets(0, 0, 0, 0));
		button.setBorderPainted(true);
		button.setContentAreaFilled(false);
		button.setOpaque(false);
		if (Platform.isQuaqua()) {
			button.putClientProperty("Quaqua.Button.style", "toolBar");
		}
		button.setAction(action);
		// The property listener keeps the button in step with later changes to the action's
		// properties.
		action.addPropertyChangeListener(new ButtonActionListener(this, button, action));
		return button;
	}

	private Icon createSearchIcon(int size) {
		// Cached after the first call; size is then ignored.
		if (searchIcon != null) {
			return searchIcon;
		}
		final PixelMosaic mosaic;
		// Quaqua draws a fixed 16x16 icon; elsewhere the 13-unit drawing is scaled to the field
		// height, e.g. height 26 gives scale 2.0 and a 26x26 image.
		if (Platform.isQuaqua()) {
			mosaic = PixelMosaic.create(16, 16, 5);
			mosaic.drawCell(new QuaquaSearchIconPainter(this), 0, 0);
		}
		else {
			final double scale = size / 13.0;
			mosaic = PixelMosaic.create(size, size, 5);
			mosaic.drawCell(new SearchIconPainter(this, scale), 0, 0);
		}
		searchIcon = renderIcon(mosaic, "search");
		return searchIcon;
	}

	private Icon createClearIcon(int size) {
		if (clearIcon != null) {
			return clearIcon;
		}
		final PixelMosaic mosaic;
		if (Platform.isQuaqua()) {
			mosaic = PixelMosaic.create(16, 16, 5);
			mosaic.drawCell(new ClearIconPainter(this), 0, 0);
		}
		else {
			final double scale = size / 13.0;
			mosaic = PixelMosaic.create(size, size, 5);
			mosaic.drawCell(new ScaledClearIconPainter(this, scale), 0, 0);
		}
		clearIcon = renderIcon(mosaic, "clear");
		return clearIcon;
	}

	private Icon renderIcon(final PixelMosaic source, final String name) {
		final BufferedImage image = source.toImage();
		// When the system property q.findObjectEditor.icons.save is true, the raw mosaic and the
		// rendered image are written as name-raw.png and name.png in the working directory; a
		// write error leaves the returned icon unaffected.
		if (Boolean.getBoolean("q.findObjectEditor.icons.save")) {
			try {
				source.save(new File(name + "-raw.png"));
				ImageIO.write(image, "png", new File(name + ".png"));
			}
			catch (IOException e) {
			}
		}
		return new ImageIcon(image);
	}

	private void updateState() {
		toolField.setEnabled(enabled);
		inputField.setEnabled(enabled);
		searchAction.setBaseEnabled(enabled);
		// contentAvailable is false exactly when getSearchText returns null.
		final boolean contentAvailable = getSearchText() != null;
		if (Platform.isQuaqua()) {
			// Only Quaqua hides the clear button for empty text; other looks keep it and disable
			// its action.
			toolButton.setVisible(contentAvailable);
		}
		clearAction.setBaseEnabled(enabled && contentAvailable);
	}

	final void updateHint() {
		// The hint shows only when the field is enabled, empty and not suppressed.
		hintLabel.setVisible(enabled && (getSearchText() == null) && !suppressHint);
	}
}
