package norterex;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Text field for a directory path, with a button that picks the directory in a file chooser.
 */
public final class DirectoryField extends LabeledTextField {
	private final String title;
	private final ParentWindow parent;
	private final JButton chooseButton = new JButton(CommonTexts.getChooseLabel());

	public DirectoryField(String label, @NotNull ParentWindow parent) {
		super(label);
		this.title = label;
		this.parent = parent;
		// Room for a path; an empty field would be laid out a few pixels wide.
		setColumns(30);
		chooseButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				choose();
			}
		});
	}

	@Override
	protected JComponent buildPanel() {
		JPanel panel = new JPanel(new BorderLayout(5, 0));
		panel.setOpaque(false);
		panel.add(getInputComponent(), BorderLayout.CENTER);
		panel.add(chooseButton, BorderLayout.EAST);
		return panel;
	}

	@Override
	public void addToPanel(@NotNull MnemonicAssigner mnemonicAssigner) {
		super.addToPanel(mnemonicAssigner);
		mnemonicAssigner.addButton(chooseButton);
	}

	@Override
	protected void updateEnabled() {
		super.updateEnabled();
		chooseButton.setEnabled(isEnabled());
	}

	/**
	 * The entered path, or null when the field is empty. With absolute set, a relative path is
	 * made absolute.
	 */
	@Nullable
	public File getFile(boolean absolute) {
		String text = getText();
		if (text == null) {
			return null;
		}
		File file = new File(text);
		return absolute ? file.getAbsoluteFile() : file;
	}

	/**
	 * Shows the directory's absolute path; null empties the field.
	 */
	public void setDirectory(@Nullable File directory) {
		setPath(directory != null ? directory.getAbsolutePath() : null);
	}

	public void setPath(@Nullable String path) {
		setText(path);
	}

	public void selectRange(int start, int end) {
		getTextField().select(start, end);
	}

	private void choose() {
		JFileChooser chooser = new JFileChooser();
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		File current = getFile(true);
		if (current != null) {
			chooser.setCurrentDirectory(current.isDirectory() ? current : current.getParentFile());
		}
		if (Dialogs.showFileChooser(chooser, title, parent) && chooser.getSelectedFile() != null) {
			setDirectory(chooser.getSelectedFile());
		}
	}
}
