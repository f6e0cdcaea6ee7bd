/*
 * Drives the show-changes, compare, Index Editor, resolve, conflict-solver, preview and open
 * actions on one repository made for the class, and checks file contents and git status after
 * each. reset disposes the SubFrames left open, aborts a pending merge, then hard-resets and
 * cleans the tree before each test. Each test writes files, has select refresh the window and pick
 * files by name and state, performs an action, and reads the opened window's editors with
 * editorTexts. Results are polled with AppHarness.waitFor, because saving and staging happen in
 * background jobs.
 */
package norterex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Show changes, compare two files, the changes preview, the Index Editor, resolve, the conflict
 * solver and open, on one repository that is reset before each test.
 */
class CompareTest {
	static File repo;
	static ProjectFrame frame;

	@BeforeAll
	static void start() throws Exception {
		repo = AppHarness.newRepository();
		frame = AppHarness.start(repo.getAbsolutePath());
		AppHarness.waitIdle(frame);
	}

	@BeforeEach
	void reset() throws Exception {
		// SubFrames are the compare, editor and solver windows a test opens.
		AppHarness.onEdt(() -> {
			for (Window window : Window.getWindows())
				if (window instanceof SubFrame)
					window.dispose();
			return null;
		});
		// A conflicted merge must be aborted first, or the hard reset would still leave MERGE_HEAD
		// behind.
		if (new File(repo, ".git/MERGE_HEAD").exists())
			AppHarness.git(repo, "merge", "--abort");
		AppHarness.git(repo, "reset", "-q", "--hard");
		// Branches made by conflict stay; only the tree and the Index are reset.
		AppHarness.git(repo, "clean", "-fdq");
	}

	@Test
	void showChangesAsksWhichStatesOfAStagedAndChangedFile() throws Exception {
		write("s.txt", "one\n");
		AppHarness.git(repo, "add", "s.txt");
		AppHarness.git(repo, "commit", "-q", "-m", "s");
		write("s.txt", "two\n");
		AppHarness.git(repo, "add", "s.txt");
		write("s.txt", "three\n");
		// State is Index/working tree: staged and changed again since.
		select("s.txt", "Modified/Modified");
		AppHarness.trigger(frame, ActionIds.showChanges);
		JDialog dialog = AppHarness.waitForDialog("Show Changes");
		// HEAD vs Index shows the committed "one" against the staged "two", not the working tree's
		// "three".
		AppHarness.click(dialog, ComparisonType.INDEX_VS_HEAD.getDescription());
		AppHarness.click(dialog, "Compare");
		assertEquals(List.of("one\n", "two\n"), editorTexts(subFrame()));
	}

	@Test
	void compareTwoFiles() throws Exception {
		write("l.txt", "left\n");
		write("r.txt", "right\n");
		select("l.txt", "null/Untracked", "r.txt", "null/Untracked");
		AppHarness.perform(frame, ActionIds.compare2Files);
		assertEquals(List.of("left\n", "right\n"), editorTexts(subFrame()));
	}

	/**
	 * HEAD, the Index and the working tree side by side; Take Change Down with the caret on the
	 * first of two changes takes only that one into the Index, and one save writes the Index and
	 * the edited working tree texts.
	 */
	@Test
	void indexEditorSavesTheIndexAndTheWorkingTree() throws Exception {
		write("a.txt", "a\nb\nc\n");
		AppHarness.git(repo, "commit", "-q", "-am", "three lines");
		// Lines one and three change, giving two separate changes.
		write("a.txt", "A\nb\nC\n");
		select("a.txt", "Unchanged/Modified");
		AppHarness.perform(frame, ActionIds.indexEditor);
		SubFrame editor = subFrame();
		assertEquals(List.of("a\nb\nc\n", "a\nb\nc\n", "A\nb\nC\n"), editorTexts(editor));
		// Down takes the change at the caret, the first one, into the Index pane, which is editor
		// 1.
		AppHarness.click(editor, "Down");
		AppHarness.waitFor(() -> editorTexts(editor).get(1).equals("A\nb\nc\n") ? Boolean.TRUE : null);
		AppHarness.onEdt(() -> {
			List<JTextComponent> panes = new ArrayList<>();
			// The predicate adds each match and returns false, so find keeps walking and collects
			// every editor in order: HEAD, Index, working tree.
			AppHarness.find(editor, JTextComponent.class, text -> text.isShowing() && text.getDocument() instanceof Document2 && !panes.add(text));
			panes.get(2).setText("A\nb\nC\nmore\n");
			return null;
		});
		AppHarness.click(editor, "Save");
		AppHarness.waitFor(() -> AppHarness.git(repo, "show", ":a.txt").equals("A\nb\nc\n") ? Boolean.TRUE : null);
		AppHarness.waitFor(() -> read("a.txt").equals("A\nb\nC\nmore\n") ? Boolean.TRUE : null);
		// MM: the Index differs from HEAD and the working tree from the Index.
		assertEquals("MM a.txt\n", AppHarness.git(repo, "status", "--porcelain"));
	}

	@Test
	void resolveTakesTheirVersionAndStagesIt() throws Exception {
		conflict("c.txt");
		select("c.txt", "Conflicted/Modified");
		AppHarness.trigger(frame, ActionIds.resolve);
		JDialog dialog = AppHarness.waitForDialog("Resolve");
		AppHarness.click(dialog, "Theirs (the merged branch's version)");
		AppHarness.click(dialog, "Resolve");
		// "M " means a staged change with the working tree matching the Index: the conflict is
		// resolved.
		AppHarness.waitFor(() -> AppHarness.git(repo, "status", "--porcelain").equals("M  c.txt\n") ? Boolean.TRUE : null);
		assertEquals("theirs\n", read("c.txt"));
	}

	/**
	 * Saving the merge result writes the working tree file; closing the solver then offers to stage
	 * it, which resolves the conflict.
	 */
	@Test
	void conflictSolverSavesAndStagesTheMergeResult() throws Exception {
		conflict("m.txt");
		select("m.txt", "Conflicted/Modified");
		AppHarness.perform(frame, ActionIds.conflictSolver);
		SubFrame solver = subFrame();
		// The pane holding the conflict markers is the merge result.
		setText(solver, "<<<<<<<", "ours\ntheirs\n");
		AppHarness.click(solver, "Save");
		AppHarness.waitFor(() -> read("m.txt").equals("ours\ntheirs\n") ? Boolean.TRUE : null);
		// invokeLater so this thread can answer the Stage for Commit question the close asks.
		SwingUtilities.invokeLater(() -> solver.close(false));
		AppHarness.click(AppHarness.waitForDialog("Stage for Commit"), "Stage");
		AppHarness.waitFor(() -> AppHarness.git(repo, "status", "--porcelain").equals("M  m.txt\n") ? Boolean.TRUE : null);
	}

	@Test
	void openEditsInTheBuiltInEditor() throws Exception {
		write("e.md", "text\n");
		select("e.md", "null/Untracked");
		AppHarness.perform(frame, ActionIds.query);
		SubFrame editor = subFrame();
		setText(editor, "text\n", "edited\n");
		// Save is looked up in the editor's own File menu.
		JMenuItem save = AppHarness.onEdt(() -> menuItem(editor, "File", "Save"));
		SwingUtilities.invokeLater(save::doClick);
		AppHarness.waitFor(() -> read("e.md").equals("edited\n") ? Boolean.TRUE : null);
	}

	@Test
	void openRunsTheToolOfTheFilesPattern() throws Exception {
		File opened = new File(repo.getParentFile(), repo.getName() + "-opened");
		File tool = new File(repo.getParentFile(), repo.getName() + "-tool.sh");
		// The tool script writes its first argument to the "-opened" file, so the test can see
		// which path it was given.
		Files.writeString(tool.toPath(), "#!/bin/sh\necho \"$1\" > " + opened + "\n");
		assertTrue(tool.setExecutable(true));
		JDialog preferences = AppHarness.preferences(frame, "File Tools");
		AppHarness.click(preferences, "Add...");
		JDialog add = AppHarness.waitForDialog("Add external tool");
		AppHarness.click(add, "Following Application");
		// Fills the pattern, the command and its arguments; ${filePath} becomes the selected
		// file's path.
		AppHarness.fill(add, "*.txt", tool.getPath(), "${filePath}");
		AppHarness.click(add, "OK");
		// The list is searched from the top, where the system's command stands.
		AppHarness.click(preferences, "Move Up");
		AppHarness.click(preferences, "OK");
		write("o.txt", "o\n");
		select("o.txt", "null/Untracked");
		AppHarness.perform(frame, ActionIds.query);
		AppHarness.waitFor(() -> opened.exists() ? Boolean.TRUE : null);
		// The tool got the file's full path in the repository.
		assertEquals(new File(repo, "o.txt").getPath() + "\n", Files.readString(opened.toPath()));
	}

	/**
	 * The preview follows the table's selection; next and previous step through the changed files,
	 * ignoring case changes hides a change of case only, and the compare mode can be switched.
	 */
	@Test
	void changesPreview() throws Exception {
		write("p.txt", "x\n");
		write("q.txt", "y\n");
		AppHarness.git(repo, "add", "p.txt", "q.txt");
		AppHarness.git(repo, "commit", "-q", "-m", "pq");
		write("p.txt", "x\nmore\n");
		// q.txt differs only in case, which the ignore-case option hides.
		write("q.txt", "Y\n");
		select("p.txt", "Unchanged/Modified");
		// From p.txt, next moves the preview to the next changed file, q.txt.
		AppHarness.perform(frame, ActionIds.previewNext);
		AppHarness.waitFor(() -> previewTexts().equals(List.of("y\n", "Y\n")) ? Boolean.TRUE : null);
		AppHarness.waitFor(() -> firstLineMark() == Side.changeMark ? Boolean.TRUE : null);
		AppHarness.perform(frame, ActionIds.previewIgnoreCaseChange);
		AppHarness.waitFor(() -> firstLineMark() == Side.equalMark ? Boolean.TRUE : null);
		AppHarness.perform(frame, ActionIds.previewPrevious);
		// Previous returns to p.txt, whose preview shows the added line.
		AppHarness.waitFor(() -> previewTexts().equals(List.of("x\n", "x\nmore\n")) ? Boolean.TRUE : null);
		write("p.txt", "x\nrefreshed\n");
		AppHarness.perform(frame, ActionIds.previewRefresh);
		AppHarness.waitFor(() -> previewTexts().equals(List.of("x\n", "x\nrefreshed\n")) ? Boolean.TRUE : null);
		assertTrue(AppHarness.isEnabled(frame, ActionIds.previewCompareHeadVsIndex));
		AppHarness.perform(frame, ActionIds.previewCompareHeadVsIndex);
		// Only the selection state of the mode is asserted; the last two switches just run the
		// actions.
		assertTrue(AppHarness.onEdt(() -> frame.actions.lookupAction(ActionIds.previewCompareHeadVsIndex).isSelected()));
		AppHarness.perform(frame, ActionIds.previewIgnoreCaseChange);
		AppHarness.perform(frame, ActionIds.previewCompareHeadVsWT);
	}

	/**
	 * A double-click on a conflicted file opens its conflict solver.
	 */
	@Test
	void doubleClickSolvesAConflict() throws Exception {
		conflict("k.txt");
		select("k.txt", "Conflicted/Modified");
		AppHarness.onEdt(() -> {
			SortableTable table = frame.projectModel.getTree().getTable();
			java.awt.Rectangle cell = table.getCellRect(table.getSelectedRow(), 0, true);
			// A synthetic left-button event with click count 2 reads as a double-click on the
			// selected row.
			table.dispatchEvent(new java.awt.event.MouseEvent(table, java.awt.event.MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
					cell.x + 5, cell.y + 5, 2, false, java.awt.event.MouseEvent.BUTTON1));
			return null;
		});
		// The working tree pane shows git's markers; the text after >>>>>>> names a branch with a
		// varying name, so it is cut off.
		assertEquals(List.of("ours\n", "<<<<<<< HEAD\nours\n=======\ntheirs\n>>>>>>> ", "theirs\n"),
				editorTexts(subFrame()).stream().map(text -> text.replaceAll(">>>>>>> .*\n", ">>>>>>> ")).toList());
	}

	private static void write(String name, String content) throws Exception {
		Files.writeString(new File(repo, name).toPath(), content);
	}

	private static String read(String name) throws Exception {
		return Files.readString(new File(repo, name).toPath());
	}

	/**
	 * Makes the file conflict: both branches add it with other content.
	 */
	private static void conflict(String name) throws Exception {
		// nanoTime gives each call a new branch name, as reset leaves earlier branches in place.
		AppHarness.git(repo, "checkout", "-q", "-b", "side-" + System.nanoTime());
		write(name, "theirs\n");
		AppHarness.git(repo, "add", name);
		AppHarness.git(repo, "commit", "-q", "-m", "theirs");
		String side = AppHarness.git(repo, "rev-parse", "--abbrev-ref", "HEAD").trim();
		// "checkout -" returns to the branch checked out before.
		AppHarness.git(repo, "checkout", "-q", "-");
		write(name, "ours\n");
		AppHarness.git(repo, "add", name);
		AppHarness.git(repo, "commit", "-q", "-m", "ours");
		// A conflicting merge makes git fail, which the harness reports as an AssertionError; here
		// that is success.
		try {
			AppHarness.git(repo, "merge", "-q", side);
		} catch (AssertionError conflict) {
			return;
		}
		// A merge that succeeds means the file did not conflict.
		throw new AssertionError("no conflict");
	}

	/**
	 * Selects the files in the window's file table, as a user clicks them, once the table shows
	 * each in its state ("index state/working tree state").
	 */
	private static void select(String... namesAndStates) throws Exception {
		AppHarness.perform(frame, ActionIds.refresh);
		AppHarness.waitFor(() -> AppHarness.onEdt(() -> {
			SortableTable table = frame.projectModel.getTree().getTable();
			table.requestFocusInWindow();
			table.clearSelection();
			List items = TableSelections.getAllItems(table);
			int found = 0;
			// namesAndStates holds pairs: file name, then "change type/content type".
			for (int i = 0; i < namesAndStates.length; i += 2)
				for (int row = 0; row < items.size(); row++) {
					FileMetadata item = (FileMetadata) items.get(row);
					if (item.resolve(true).getFile().getName().equals(namesAndStates[i])
							&& namesAndStates[i + 1].equals(item.getChangeType() + "/" + item.getContentType())) {
						table.addRowSelectionInterval(row, row);
						found++;
					}
				}
			// Success needs every pair found; each poll clears and selects again while the table
			// is loading.
			return found == namesAndStates.length / 2 ? Boolean.TRUE : null;
		}));
		// Also waits until the controller's file selection has followed the table.
		AppHarness.waitFor(() -> AppHarness.onEdt(() -> frame.projectController.getFileSelection().size() == namesAndStates.length / 2 ? Boolean.TRUE : null));
	}

	private static SubFrame subFrame() throws Exception {
		return AppHarness.waitFor(() -> AppHarness.onEdt(() -> {
			for (Window window : Window.getWindows())
				if (window instanceof SubFrame && window.isShowing())
					return (SubFrame) window;
			return null;
		}));
	}

	/**
	 * The texts of the showing editors in the window, in their order, once each has some.
	 */
	private static List<String> editorTexts(java.awt.Container window) throws Exception {
		return AppHarness.waitFor(() -> AppHarness.onEdt(() -> {
			List<String> texts = new ArrayList<>();
			AppHarness.find(window, JTextComponent.class, text -> text.isShowing() && text.getDocument() instanceof Document2 && !texts.add(text.getText()));
			// Null while no editor shows or any is still empty, so the poll waits for content.
			return texts.size() < 1 || texts.contains("") ? null : texts;
		}));
	}

	/**
	 * Replaces the text of the window's editor that contains the text, as a user's edit.
	 */
	private static void setText(java.awt.Container window, String contained, String text) throws Exception {
		JTextComponent editor = AppHarness.waitFor(() -> AppHarness.onEdt(() -> AppHarness.find(window, JTextComponent.class, t -> t.isShowing() && t.getText().contains(contained))));
		AppHarness.onEdt(() -> {
			editor.setText(text);
			return null;
		});
	}

	private static JMenuItem menuItem(javax.swing.RootPaneContainer window, String menu, String item) {
		JMenuBar bar = window.getRootPane().getJMenuBar();
		for (int i = 0; i < bar.getMenuCount(); i++)
			if (menu.equals(bar.getMenu(i).getText()))
				for (java.awt.Component component : bar.getMenu(i).getMenuComponents())
					if (component instanceof JMenuItem && item.equals(((JMenuItem) component).getText()))
						return (JMenuItem) component;
		// A missing item fails the test at once instead of letting the caller poll.
		throw new AssertionError("no menu item " + menu + " > " + item);
	}

	private static List<String> previewTexts() throws Exception {
		return editorTexts(frame);
	}

	/**
	 * The mark of the first line of the preview's right side.
	 */
	private static LineStyle firstLineMark() throws Exception {
		return AppHarness.onEdt(() -> {
			List<JTextComponent> editors = new ArrayList<>();
			AppHarness.find(frame, JTextComponent.class, text -> text.isShowing() && text.getDocument() instanceof Document2 && !editors.add(text));
			// Fewer than two editors means the preview is not showing yet.
			if (editors.size() < 2)
				return null;
			// Editor 1 is the right side; a line outside any block has no mark, so null is
			// returned.
			Line line = (Line) ((Document2) editors.get(1).getDocument()).getLines().get(0);
			return line.getBlock() != null ? line.getBlock().getMark() : null;
		});
	}
}
