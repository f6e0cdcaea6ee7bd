/*
 * Options page titled "Commit" with two checkboxes that copy the missing-files and untracked-files
 * suggestions to and from a CommitOptions object. The cherry-pick prefix is neither shown nor
 * changed here.
 */
package norterex;

import javax.swing.JComponent;

public final class CommitOptionsPanel implements OptionsPanel
{
	private final CheckBoxField missingFilesCheckbox = new CheckBoxField("Remove missing files");

	private final CheckBoxField untrackedFilesCheckbox = new CheckBoxField("Add untracked files");

	@Override
	public String getTitle()
	{
		return "Commit";
	}

	@Override
	public JComponent createComponent()
	{
		MnemonicAssigner assigner = MnemonicAssigner.create();
		missingFilesCheckbox.addToPanel(assigner);
		untrackedFilesCheckbox.addToPanel(assigner);
		// Both checkboxes are registered before assign is called.
		assigner.assign();

		FormBuilder formBuilder = new FormBuilder();
		formBuilder.addLabelColumn();
		formBuilder.addGapColumn();
		formBuilder.addFillColumn();

		formBuilder.addRow();
		formBuilder.addGap();
		formBuilder.addRow();

		formBuilder.add(LabelFactory.create("Suggest to"), 0, 0);
		formBuilder.add(untrackedFilesCheckbox.getComponent(), 0, 2, 1, 1, true, true, true,
			false);
		formBuilder.add(missingFilesCheckbox.getComponent(), 2, 2, 1, 1, true, true, true,
			false);

		return formBuilder.build();
	}

	public void loadSettings(CommitOptions o)
	{
		missingFilesCheckbox.setSelected(o.getMissing());
		untrackedFilesCheckbox.setSelected(o.getUntracked());
	}
	/**
	 * Writes only the two checkbox values; the other fields of the options object stay as they
	 * are.
	 */
	public void saveSettings(CommitOptions o)
	{
		o.setMissing(missingFilesCheckbox.isSelected());
		o.setUntracked(untrackedFilesCheckbox.isSelected());
	}
}
