/*
 * Runs a multi-page dialog whose pages are appended with addPage and shown one at a time in a card
 * panel keyed by their list index; index is -1 until the first page is added. Next and Finish
 * never move the wizard directly: they call the current page's commitSelection, which reports back
 * through pageCommitted. That either shows the following page or closes with 2. Pages report edits
 * through pageChanged, and updateButtons then recomputes Back, Next, Finish and the default
 * button.
 */
package norterex;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A dialog that leads through pages. Next and Finish let the current page take its input; a page
 * that has taken it moves the wizard on, and the last page finishes it (result 2).
 */
public abstract class WizardModel extends BaseDialog implements PageContext {
	/**
	 * Pages in display order; only ever appended, so a page's position here stays equal to its
	 * card name.
	 */
	private final List<WizardPage> pages = new ArrayList<WizardPage>();
	private final CardLayout cards = new CardLayout();
	private final JPanel cardPanel = new JPanel(cards);
	private final JLabel titleLabel = new JLabel(" ");
	private final JLabel descriptionLabel = new JLabel(" ");
	private final BaseAction backAction = new BaseAction(CommonTexts.localize("< Back")) {
		protected boolean canEnable() {
			return index > 0;
		}

		// Going back commits nothing; the earlier page is shown as it was left.
		public void doAction() {
			showPage(pages.get(index - 1));
		}
	};
	private final BaseAction nextAction = new BaseAction(CommonTexts.localize("Next >")) {
		protected boolean canEnable() {
			// False on the last page, where Finish takes over, and while the current page is
			// incomplete.
			return index >= 0 && index < pages.size() - 1 && pages.get(index).isComplete();
		}

		public void doAction() {
			// Leaves index alone; the page's commit calls pageCommitted, which shows the next
			// page.
			pages.get(index).commitSelection();
		}
	};
	private JButton nextButton;
	private int index = -1;

	protected WizardModel() {
		titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));
		cardPanel.setOpaque(false);
	}

	/**
	 * Adds the page after the others; the first page added is shown first.
	 */
	public final void addPage(@NotNull WizardPage page) {
		pages.add(page);
		// The card name is the page's index as text, e.g. "0" for the first page, and showPage
		// looks it up the same way.
		cardPanel.add(page.getComponent(), String.valueOf(pages.size() - 1));
		if (index < 0) {
			showPage(page);
		}
		else {
			updateButtons();
		}
	}

	/**
	 * Switches to the page, which must have been added.
	 */
	public final void showPage(@NotNull WizardPage page) {
		final int pageIndex = pages.indexOf(page);
		Assert.isTrue(pageIndex >= 0);
		index = pageIndex;
		cards.show(cardPanel, String.valueOf(pageIndex));
		titleLabel.setText(page.getTitle());
		final String description = page.getDescription();
		// A single space instead of empty text keeps the label's height, so the layout does not
		// jump between pages.
		descriptionLabel.setText(description != null ? description : " ");
		updateButtons();
		final JComponent focus = page.getInitialFocus();
		if (focus != null) {
			focus.requestFocusInWindow();
		}
	}

	public void pageChanged(@NotNull WizardPage page) {
		// Changes from any page other than the shown one are ignored.
		if (index >= 0 && pages.get(index) == page) {
			updateButtons();
		}
	}

	/**
	 * The last page finishes the wizard; any other moves on to the next page.
	 */
	public void pageCommitted(@NotNull WizardPage page) {
		final int pageIndex = pages.indexOf(page);
		if (pageIndex == pages.size() - 1) {
			close(2);
		}
		else if (pageIndex >= 0) {
			showPage(pages.get(pageIndex + 1));
		}
	}

	@NotNull
	@Override
	protected JComponent buildPanel() {
		final JPanel header = new JPanel();
		header.setOpaque(false);
		header.setLayout(new BoxLayout(header, BoxLayout.Y_AXIS));
		header.add(titleLabel);
		header.add(descriptionLabel);
		final JPanel north = new JPanel(new BorderLayout());
		north.setOpaque(false);
		north.add(header, BorderLayout.CENTER);
		north.add(new JSeparator(), BorderLayout.SOUTH);
		north.setBorder(BorderFactory.createEmptyBorder(0, 0, DialogSpaces.getCurrent().getVerticalGap(), 0));
		final JPanel panel = new JPanel(new BorderLayout());
		panel.setOpaque(false);
		panel.add(north, BorderLayout.NORTH);
		panel.add(cardPanel, BorderLayout.CENTER);
		return panel;
	}

	/**
	 * Back, Next, Finish and Cancel.
	 */
	@Override
	protected JButton createButton(@NotNull ButtonBar buttonBar) {
		buttonBar.addButton(backAction, ButtonPlacement.DEFAULT);
		nextButton = buttonBar.addButton(nextAction, ButtonPlacement.DEFAULT);
		getActionButton().setName(CommonTexts.localize("Finish"));
		final JButton finish = super.createButton(buttonBar);
		updateButtons();
		// Returns Finish only when the current page is the last, the same button updateButtons
		// makes the default.
		return isLastPage() ? finish : nextButton;
	}

	/**
	 * Finish lets the last page take its input.
	 */
	@Override
	protected void onOk() {
		// With no page shown there is nothing to commit; otherwise the commit reaches
		// pageCommitted, which closes the dialog with 2 on the last page.
		if (index >= 0) {
			pages.get(index).commitSelection();
		}
	}

	@Nullable
	@Override
	protected JComponent getInitialFocus() {
		return index >= 0 ? pages.get(index).getInitialFocus() : null;
	}

	private boolean isLastPage() {
		return index == pages.size() - 1;
	}

	private void updateButtons() {
		backAction.updateEnabled();
		nextAction.updateEnabled();
		setOkEnabled(isLastPage() && pages.get(index).isComplete());
		// nextButton is null until createButton has run, and the root pane is null until the
		// button sits in a window; the default button, the one Enter activates, is Finish on the
		// last page and Next elsewhere.
		if (nextButton != null) {
			final JRootPane rootPane = SwingUtilities.getRootPane(nextButton);
			if (rootPane != null) {
				rootPane.setDefaultButton(isLastPage() ? getOkButton() : nextButton);
			}
		}
	}
}
