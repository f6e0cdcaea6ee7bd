/*
 * Shows a set of pages one at a time, keeping them in two lists that share indices: the pages
 * themselves and whether each one is visible. A card panel shows each page under its index as the
 * card name. setIndex changes the current page, and updateState then refreshes the header labels
 * and the OK and Back actions. Pages report back through pageChanged and pageConfirmed. Confirming
 * moves on to the next visible page, or on the last one applies every visible page and closes.
 * showProgress swaps in a progress card and blocks navigation until close() returns to the current
 * page.
 */
package norterex;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Font;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JSeparator;
import javax.swing.UIManager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A dialog that shows its pages one after the other. OK confirms the current page and moves on to
 * the next visible page; on the last visible page it applies all pages and closes the dialog. Back
 * returns to the previous visible page.
 */
public abstract class TabbedDialog extends DialogContent implements PageContext {
	/**
	 * Card name of the progress panel; it cannot clash with page cards, whose names are "0", "1"
	 * and so on.
	 */
	private static final String PROGRESS_CARD = "progress";

	/**
	 * Indices match those in visible: addPage appends to both lists together.
	 */
	private final List<WizardPage> pages = new ArrayList<WizardPage>();
	private final List<Boolean> visible = new ArrayList<Boolean>();
	private final Buttons buttons = new Buttons();
	private final CardLayout cards = new CardLayout();
	private final JPanel cardPanel = new JPanel(cards);
	private final JLabel titleLabel = new JLabel();
	private final JLabel descriptionLabel = new JLabel();
	private final JLabel progressLabel = new JLabel();
	private final JButton progressCancelButton = new JButton(CommonTexts.getCancelLabel());
	private JComponent component;
	/**
	 * Stays -1 until the first page is added; setIndex never stores a negative value.
	 */
	private int index = -1;
	/**
	 * Replaces the page description in the header until another page becomes current, because
	 * setIndex clears it.
	 */
	@Nullable
	private String message;
	private boolean error;
	/**
	 * While true, the header keeps the progress title, OK and Back are disabled, confirmations are
	 * ignored and page changes do not switch cards.
	 */
	private boolean busy;
	@Nullable
	private TaskQueue cancelQueue;

	protected TabbedDialog() {
		titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));
		// The field is read at click time, so a click cancels the queue of the running progress
		// and does nothing once close() has reset it.
		progressCancelButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				if (cancelQueue != null) {
					cancelQueue.cancel();
				}
			}
		});
	}

	protected final void addPage(@NotNull WizardPage page) {
		pages.add(page);
		visible.add(Boolean.TRUE);
		// Each card is named by the page's index, which is the same name setIndex and close() use
		// to show it.
		cardPanel.add(page.getComponent(), String.valueOf(pages.size() - 1));
		// The first page goes through setIndex so it becomes current, and onIndexChanged is
		// skipped because index was still -1.
		if (index < 0) {
			setIndex(0);
		}
		else {
			updateState();
		}
	}

	/**
	 * A hidden page is skipped by OK and Back; hiding the current page goes back to the previous
	 * visible one.
	 */
	protected final void showPage(@NotNull WizardPage page, boolean show) {
		final int pageIndex = pages.indexOf(page);
		Assert.isTrue(pageIndex >= 0);
		visible.set(pageIndex, Boolean.valueOf(show));
		if (!show && pageIndex == index) {
			final int previous = findVisible(index - 1, -1);
			// If there is no visible page before it, the first visible page is used. For example,
			// with visibility [F,T,T] and page 1 just hidden, the search backwards gives -1 and
			// the forward search gives 2. If no page is visible at all, setIndex(-1) only
			// refreshes and the hidden page stays current.
			setIndex(previous >= 0 ? previous : findVisible(0, 1));
		}
		else {
			updateState();
		}
	}

	/**
	 * Called after another page has become the current one; not for the first page added, which
	 * becomes current while the dialog is still being built.
	 */
	protected void onIndexChanged(int newIndex) {
	}

	/**
	 * The page shown now, or null before the first page is added.
	 */
	@Nullable
	public final WizardPage getCurrentPage() {
		return index >= 0 ? pages.get(index) : null;
	}

	@NotNull
	public final Buttons getButtonPanel() {
		return buttons;
	}

	/**
	 * Shows a message in the header instead of the page's description; null removes it.
	 */
	public final void setMessage(@Nullable String message, boolean error) {
		this.message = message;
		this.error = error;
		updateState();
	}

	/**
	 * Ends the progress display and shows the current page again.
	 */
	public void close() {
		// Does nothing outside progress mode; the card shown is the current page, which may have
		// changed while busy.
		if (!busy) {
			return;
		}
		busy = false;
		cancelQueue = null;
		cards.show(cardPanel, String.valueOf(index));
		updateState();
	}

	final void showProgress(@NotNull String title, @NotNull String progressMessage, @Nullable TaskQueue cancelQueue) {
		busy = true;
		this.cancelQueue = cancelQueue;
		titleLabel.setText(title);
		progressLabel.setText(progressMessage);
		progressCancelButton.setVisible(cancelQueue != null);
		cards.show(cardPanel, PROGRESS_CARD);
		updateState();
	}

	final void setProgressMessage(@Nullable String progressMessage) {
		if (busy && progressMessage != null) {
			progressLabel.setText(progressMessage);
		}
	}

	public void pageChanged(@NotNull WizardPage page) {
		updateState();
	}

	public void pageConfirmed(@NotNull WizardPage page) {
		// Confirmations from a page that is not current, or arriving during progress, are dropped.
		if (busy || pages.indexOf(page) != index) {
			return;
		}
		final int next = findVisible(index + 1, 1);
		if (next >= 0) {
			// Only the page being left commits its selection; on the last page nothing commits,
			// and instead every visible page gets onApply in page order while hidden pages are
			// skipped.
			page.commitSelection();
			setIndex(next);
			return;
		}
		for (int i = 0; i < pages.size(); i++) {
			if (visible.get(i).booleanValue()) {
				pages.get(i).onApply();
			}
		}
		close(2);
	}

	@NotNull
	@Override
	public final JComponent getComponent() {
		// Built once, on first request; updateState then fills the new header labels for the
		// current page.
		if (component == null) {
			component = buildComponent();
			updateState();
		}
		return component;
	}

	@Override
	protected JButton getDefaultButton() {
		// Builds the dialog first so the returned button is already placed in the button bar.
		getComponent();
		return buttons.okButton;
	}

	@Nullable
	@Override
	protected JComponent getInitialFocus() {
		return index >= 0 ? pages.get(index).getInitialFocus() : null;
	}

	private int findVisible(int start, int step) {
		// Walks from start by step (1 or -1) while inside the list. For example, with visibility
		// [T,F,T], findVisible(1,1) is 2 and findVisible(1,-1) is 0. A start outside the list
		// gives -1 at once.
		for (int i = start; i >= 0 && i < pages.size(); i += step) {
			if (visible.get(i).booleanValue()) {
				return i;
			}
		}
		return -1;
	}

	private void setIndex(int newIndex) {
		// A negative index or the current one changes nothing but the refresh.
		if (newIndex < 0 || newIndex == index) {
			updateState();
			return;
		}
		final boolean first = index < 0;
		index = newIndex;
		message = null;
		pages.get(index).updateVisibility();
		// During progress the card stays on the progress panel, and close() shows the new page
		// later.
		if (!busy) {
			cards.show(cardPanel, String.valueOf(index));
		}
		updateState();
		if (!first) {
			onIndexChanged(index);
		}
	}

	private void updateState() {
		final WizardPage page = index >= 0 ? pages.get(index) : null;
		if (!busy) {
			titleLabel.setText(page != null ? page.getTitle() : null);
			final String text = message != null ? message : (page != null ? page.getDescription() : null);
			descriptionLabel.setText(text);
			// The error icon appears only for a message flagged as an error.
			descriptionLabel.setIcon(message != null && error ? UIManager.getIcon("OptionPane.errorIcon") : null);
		}
		buttons.okAction.updateEnabled();
		buttons.backAction.updateEnabled();
	}

	private JComponent buildComponent() {
		final Insets insets = DialogSpaces.getCurrent().getDialogInsets();
		final JPanel panel = new JPanel(new BorderLayout());

		final JPanel texts = new JPanel();
		texts.setLayout(new BoxLayout(texts, BoxLayout.Y_AXIS));
		texts.setBorder(BorderFactory.createEmptyBorder(insets.top, insets.left, insets.bottom, insets.right));
		texts.add(titleLabel);
		texts.add(descriptionLabel);
		final JPanel north = new JPanel(new BorderLayout());
		north.add(texts, BorderLayout.CENTER);
		north.add(new JSeparator(), BorderLayout.SOUTH);
		panel.add(north, BorderLayout.NORTH);

		final JPanel progressPanel = new JPanel();
		progressPanel.setLayout(new BoxLayout(progressPanel, BoxLayout.Y_AXIS));
		final JProgressBar progressBar = new JProgressBar();
		progressBar.setIndeterminate(true);
		progressPanel.add(progressLabel);
		progressPanel.add(progressBar);
		progressPanel.add(progressCancelButton);
		cardPanel.add(progressPanel, PROGRESS_CARD);
		cardPanel.setBorder(BorderFactory.createEmptyBorder(insets.top, insets.left, insets.bottom, insets.right));
		panel.add(cardPanel, BorderLayout.CENTER);

		final ButtonBar buttonBar = new ButtonBar();
		buttonBar.addButton(buttons.backAction, ButtonPlacement.EXTRA);
		buttonBar.addButton(buttons.okButton, ButtonPlacement.DEFAULT);
		buttonBar.addButton(new JButton(new javax.swing.AbstractAction(CommonTexts.getCancelLabel()) {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				onCancel();
			}
		}), ButtonPlacement.CANCEL);
		final JComponent buttonComponent = buttonBar.build();
		buttonComponent.setBorder(BorderFactory.createEmptyBorder(0, insets.left, insets.bottom, insets.right));
		panel.add(buttonComponent, BorderLayout.SOUTH);
		return panel;
	}

	/**
	 * The actions of the dialog's buttons.
	 */
	public final class Buttons {
		final BaseAction okAction = new BaseAction(CommonTexts.getOkLabel()) {
			protected boolean canEnable() {
				// Disabled during progress, before any page exists, and while the current page is
				// not complete.
				return !busy && index >= 0 && pages.get(index).isComplete();
			}

			public void doAction() {
				pages.get(index).validateAndRun();
			}
		};
		final BaseAction backAction = new BaseAction(CommonTexts.localize("Back")) {
			protected boolean canEnable() {
				// Enabled only while some visible page lies before the current one.
				return !busy && findVisible(index - 1, -1) >= 0;
			}

			public void doAction() {
				setIndex(findVisible(index - 1, -1));
			}
		};
		final JButton okButton = new JButton(okAction);

		Buttons() {
		}

		@NotNull
		public BaseAction getOkButton() {
			return okAction;
		}
	}
}
