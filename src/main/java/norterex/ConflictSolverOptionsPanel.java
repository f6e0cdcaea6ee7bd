/*
 * Dialog with one radio button per comparison type, in the order of ComparisonType.ALL; a button's
 * array index is its type's index in that list, which getSelectedOption relies on to map the
 * choice back.
 */
package norterex;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import org.jetbrains.annotations.NotNull;

/**
 * Asks which states of a file with changes in both the Index and the working tree to compare;
 * working tree against HEAD is preselected.
 */
final class ConflictSolverOptionsPanel extends BaseDialog {
	private final JRadioButton[] buttons = new JRadioButton[ComparisonType.ALL.size()];

	ConflictSolverOptionsPanel() {
		super(ChangesText.getIndexAndWorkingTreeLabel(), ChangesText.getSelectHint());
		setTitle(ChangesText.getWindowTitle());
		getActionButton().setName(ChangesText.getCompareAction());
		// The group keeps at most one button selected; the working tree against HEAD button starts
		// selected.
		ButtonGroup group = new ButtonGroup();
		for (int i = 0; i < buttons.length; i++) {
			ComparisonType type = (ComparisonType) ComparisonType.ALL.get(i);
			buttons[i] = new JRadioButton(type.getDescription(), type == ComparisonType.WORKING_TREE_VS_HEAD);
			group.add(buttons[i]);
		}
	}

	@NotNull
	public ComparisonType getSelectedOption() {
		for (int i = 0; i < buttons.length; i++) {
			if (buttons[i].isSelected()) {
				return (ComparisonType) ComparisonType.ALL.get(i);
			}
		}
		// Reached only if no button is selected, and returns the same default as the preselection.
		return ComparisonType.WORKING_TREE_VS_HEAD;
	}

	@Override
	protected JComponent buildPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		for (JRadioButton button : buttons) {
			panel.add(button);
		}
		return panel;
	}
}
