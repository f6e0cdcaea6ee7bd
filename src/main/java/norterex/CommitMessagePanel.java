/*
 * Builds and holds the commit message area and, when a log model is given, a button that fills the
 * area from the log. The messageEdited flag starts false and is set by DirtyFlagListener once a
 * listener added through addMessageListener sees a change. getValidationMessage uses that flag to
 * tell an untouched field from an edited one.
 */
package norterex;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Panel with a commit message field and an optional button for selecting
 * messages from the log.
 *
 */
public final class CommitMessagePanel
{
	private final TitledTextArea messageField;

	private final JButton selectFromLogButton;

	/**
	 * Package-visible so DirtyFlagListener can set it; nothing in this class resets it.
	 */
	boolean messageEdited;

	@NotNull
	public static TitledTextArea createTitledArea(String windowTitle)
	{
		// Uses a default width of 300 for the sized variant.
		return createSizedTitledArea(windowTitle, 300);
	}

	@NotNull
	public static TitledTextArea createSizedTitledArea(String windowTitle, int width)
	{
		TitledTextArea titledTextArea = new TitledTextArea(windowTitle);
		titledTextArea.setLineWrap(true);
		titledTextArea.setWrapStyleWord(true);
		UiUtils.fixSize(titledTextArea.getScrollPane(),
			new Dimension(width, 100));

		return titledTextArea;
	}

	public CommitMessagePanel(@Nullable GraphRequest logModel, @NotNull ChooserContext chooserContext, @NotNull MessageListener messageListener,
			@NotNull ParentWindow parent)
	{
		messageField = createTitledArea("Commit Message");
		messageField.configure();

		ListenerBinder.bind(messageField.getTextComponent(), messageListener);

		// The button exists only with a log model; otherwise the field stays null and
		// addComponentsTo and buildPanel skip it.
		selectFromLogButton = logModel != null ? ActionComponents
			.createButton(new CommitMessageFromLogButton(logModel, messageField.getTextComponent(),
				chooserContext, parent)) : null;
	}

	public String getMessage()
	{
		return messageField.getText();
	}

	public void setMessage(String logText)
	{
		messageField.setText(logText);
	}

	public void addMessageListener(@NotNull FieldListener listener)
	{
		// Wrapping the listener makes every change mark the message as edited before the caller's
		// listener is notified.
		messageField.addListener(new DirtyFlagListener(this, listener));
	}

	public void resetMessage()
	{
		// Clears only the field's modified state; messageEdited keeps its value.
		messageField.setModified(false);
	}

	public void addComponentsTo(@NotNull MnemonicAssigner assigner)
	{
		messageField.addToPanel(assigner);
		if (selectFromLogButton != null)
		{
			assigner.addButton(selectFromLogButton);
		}
	}

	@NotNull
	public JComponent buildPanel()
	{
		FormBuilder formBuilder = new FormBuilder();

		formBuilder.addLabelColumn();
		formBuilder.addColumnStretchOnResize(100);
		formBuilder.addLabelColumn();
		formBuilder.addRow();
		formBuilder.addGap();
		formBuilder.addStretchRow();

		formBuilder.add(messageField.getLabel(), 0, 0, 1, 1, false, true, true, true);

		if (selectFromLogButton != null)
		{
			formBuilder.add(selectFromLogButton, 0, 2, 1, 1, false, true, false, true);
		}

		formBuilder.add(messageField.getScrollPane(), 2, 0, 1, 3);

		return formBuilder.build();
	}

	public String getValidationMessage()
	{
		if (getMessage() != null)
		{
			return null;
		}

		// Reached only for a null message: an edited field gets the prompt text, an untouched one
		// an empty string.
		return messageEdited ? "Enter a commit message describing (the reason for) the commit." : "";
	}
}
