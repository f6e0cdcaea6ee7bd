package norterex;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

class ShellTest {
	@Test
	void opensTheRepositoryGivenOnTheCommandLine() throws Exception {
		File repository = AppHarness.newRepository();
		Files.writeString(new File(repository, "a.txt").toPath(), "changed\n");
		Files.writeString(new File(repository, "new.txt").toPath(), "new\n");
		Files.writeString(new File(repository, "staged.txt").toPath(), "staged\n");
		AppHarness.git(repository, "add", "staged.txt");
		ProjectFrame frame = AppHarness.start(repository.getAbsolutePath());
		AppHarness.waitIdle(frame);
		assertEquals(java.util.List.of(repository.getCanonicalFile()), AppHarness.onEdt(() -> new java.util.ArrayList<>(frame.getCurrentProject().getSettings().getRootPaths().getPaths())));
		// The files view lists the working tree's files with their states.
		WorkingTreeStateColumn column = new WorkingTreeStateColumn();
		assertEquals(Map.of("a.txt", "Modified", "new.txt", "Untracked", "staged.txt", "As Index"), AppHarness.waitFor(() -> AppHarness.onEdt(() -> {
			Map<String, String> states = new TreeMap<>();
			JTable table = frame.projectModel.getTree().getTable();
			for (int row = 0; row < table.getRowCount(); row++) {
				FileMetadata file = (FileMetadata) table.getValueAt(row, 0);
				states.put(file.getPath().getName(), column.workingTreeStateText(file));
			}
			return states.size() == 3 ? states : null;
		})));
	}
}
