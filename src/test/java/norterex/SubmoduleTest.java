/*
 * Runs each submodule command end to end on repositories made for that test alone, using
 * RemoteTest's shared start-up and its helpers to open windows, select entries, run actions and
 * answer dialogs. Results are read back with the git command line, not from the program.
 * superproject() builds a committed superproject whose submodule sub is a clone of a library
 * repository. cloneOfSuperproject() clones such a superproject, so sub is registered in
 * .gitmodules but not yet initialized.
 */
package norterex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JDialog;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The submodule jobs of the Remote > Submodule menu, each on a fresh superproject opened in a
 * project window of its own (helpers of RemoteTest).
 */
class SubmoduleTest {
	@BeforeAll
	static void start() throws Exception {
		// Runs the same start-up as RemoteTest, whose helpers every test here calls.
		RemoteTest.start();
	}

	@Test
	void add() throws Exception {
		File library = AppHarness.newRepository();
		File superproject = AppHarness.newRepository();
		ProjectFrame window = RemoteTest.open(superproject);
		RemoteTest.act(window, ActionIds.repositoryCommand);
		JDialog wizard = AppHarness.waitForDialog("Add Submodule");
		AppHarness.fill(wizard, library.getPath());
		RemoteTest.press(wizard, "Next >");
		// Finish is only pressed once the wizard's page with the Name field is showing.
		AppHarness.waitShowing(wizard, "Name");
		RemoteTest.press(wizard, "Finish");
		String name = library.getName();
		// waitFor keeps polling while it gets null, so a status that doesn't match yet maps to
		// null; the expected status is the staged .gitmodules and the staged gitlink.
		AppHarness.waitFor(() -> AppHarness.git(superproject, "status", "--short").equals("A  .gitmodules\nA  " + name + "\n") ? true : null);
		// The added submodule must be checked out at the same commit as the library it came from.
		assertEquals(RemoteTest.head(library), RemoteTest.head(new File(superproject, name)));
		assertEquals(library.getPath() + "\n", AppHarness.git(superproject, "config", "-f", ".gitmodules", "submodule." + name + ".url"));
	}

	@Test
	void registerNestedRoot() throws Exception {
		File superproject = AppHarness.newRepository();
		// Cloning into the working tree leaves a repository nested inside it that the superproject
		// has not registered.
		AppHarness.git(superproject, "clone", "-q", AppHarness.newRepository().getPath(), "nested");
		ProjectFrame window = RemoteTest.open(superproject);
		RemoteTest.select(window, "nested");
		RemoteTest.act(window, ActionIds.repositoryCommand);
		RemoteTest.answer(window, "Register nested root as submodule", "OK");
		assertEquals("A  .gitmodules\nA  nested\n", AppHarness.git(superproject, "status", "--short"));
		assertEquals("nested\n", AppHarness.git(superproject, "config", "-f", ".gitmodules", "submodule.nested.path"));
	}

	@Test
	void initializeAll() throws Exception {
		File clone = cloneOfSuperproject();
		ProjectFrame window = RemoteTest.open(clone);
		RemoteTest.act(window, ActionIds.repositoryCommandExtended);
		RemoteTest.press(AppHarness.waitForDialog("Initialize all submodules"), "Initialize");
		RemoteTest.answer(window, "Submodules have been configured.", "OK");
		// Initializing copies the submodule's URL from .gitmodules into the clone's own config;
		// both outputs end in a newline and are compared as they are.
		assertEquals(AppHarness.git(clone, "config", "-f", ".gitmodules", "submodule.sub.url"), AppHarness.git(clone, "config", "submodule.sub.url"));
	}

	@Test
	void setUrl() throws Exception {
		File clone = cloneOfSuperproject();
		ProjectFrame window = RemoteTest.open(clone);
		RemoteTest.select(window, "sub");
		RemoteTest.act(window, ActionIds.repositoryCommandExtended);
		JDialog dialog = AppHarness.waitForDialog("Configure URL to submodule");
		AppHarness.fill(dialog, "/elsewhere/library.git");
		AppHarness.click(dialog, "Pull submodule repository");
		RemoteTest.press(dialog, "Initialize");
		RemoteTest.answer(window, "Submodules have been configured.", "OK");
		assertEquals("/elsewhere/library.git\n", AppHarness.git(clone, "config", "submodule.sub.url"));
	}

	/**
	 * A failing git command of a submodule job is reported with git's message, not with the
	 * message of the fallback runner that does not implement the command.
	 */
	@Test
	void setUrlReportsAFailedPull() throws Exception {
		File clone = cloneOfSuperproject();
		ProjectFrame window = RemoteTest.open(clone);
		RemoteTest.select(window, "sub");
		RemoteTest.act(window, ActionIds.repositoryCommandExtended);
		JDialog dialog = AppHarness.waitForDialog("Configure URL to submodule");
		AppHarness.fill(dialog, "/missing/library.git");
		RemoteTest.press(dialog, "Initialize");
		JDialog error = AppHarness.waitForDialog("Git operation failed");
		String message = AppHarness.texts(error);
		RemoteTest.press(error, "OK");
		// git's own error text carries "fatal:", while the fallback runner's message would say
		// "not implemented".
		assertTrue(message.contains("fatal:"), message);
		assertFalse(message.contains("not implemented"), message);
	}

	@Test
	void resetToRegisteredCommit() throws Exception {
		File superproject = superproject();
		File sub = new File(superproject, "sub");
		String registered = RemoteTest.head(sub);
		// The identity is set inside sub so the commit there succeeds; that commit moves sub's
		// HEAD past the commit the superproject registered.
		AppHarness.git(sub, "config", "user.name", "Tester");
		AppHarness.git(sub, "config", "user.email", "tester@example.com");
		RemoteTest.commit(sub, "b.txt");
		ProjectFrame window = RemoteTest.open(superproject);
		RemoteTest.select(window, "sub");
		RemoteTest.act(window, ActionIds.repositoryTool);
		RemoteTest.answer(window, "Reset Submodule", "Reset");
		// The reset must take sub back to the commit recorded in the superproject.
		assertEquals(registered, RemoteTest.head(sub));
	}

	@Test
	void synchronize() throws Exception {
		File superproject = superproject();
		// Only .gitmodules is changed, not committed, so the URL in the superproject's config can
		// come from nowhere else than synchronizing.
		AppHarness.git(superproject, "config", "-f", ".gitmodules", "submodule.sub.url", "/moved/library.git");
		ProjectFrame window = RemoteTest.open(superproject);
		RemoteTest.select(window, "sub");
		RemoteTest.act(window, ActionIds.repositoryCommandAlternative);
		RemoteTest.press(AppHarness.waitForDialog("Synchronize Submodules"), "OK");
		RemoteTest.answer(window, "Submodules have been configured.", "OK");
		assertEquals("/moved/library.git\n", AppHarness.git(superproject, "config", "submodule.sub.url"));
	}

	/**
	 * Git refuses to remove the gitlink while .gitmodules has unstaged changes, so the gitlink goes
	 * first and the edited .gitmodules is staged after it.
	 */
	@Test
	void unregister() throws Exception {
		File superproject = superproject();
		ProjectFrame window = RemoteTest.open(superproject);
		RemoteTest.select(window, "sub");
		RemoteTest.act(window, ActionIds.repositoryToolExtended);
		RemoteTest.answer(window, "Unregister Submodule", "Unregister");
		// Expected: .gitmodules staged as modified, the gitlink staged as deleted, and the
		// submodule's folder left behind untracked.
		assertEquals("M  .gitmodules\nD  sub\n?? sub/\n", AppHarness.git(superproject, "status", "--short"));
		// Empty output means the index holds no entry for sub any more.
		assertEquals("", AppHarness.git(superproject, "ls-files", "--stage", "sub"));
	}

	/**
	 * Query > Log on the submodule's root asks first, naming the submodule, then logs the
	 * submodule's own repository.
	 */
	@Test
	void logAsksOnTheSubmodulesRoot() throws Exception {
		ProjectFrame window = RemoteTest.open(superproject());
		RemoteTest.select(window, "sub");
		RemoteTest.act(window, ActionIds.log);
		JDialog question = AppHarness.waitForDialog("Log");
		String texts = AppHarness.texts(question);
		RemoteTest.press(question, "Log");
		LogWindow log = AppHarness.waitFor(() -> AppHarness.find(LogWindow.class));
		String title = AppHarness.onEdt(log::getTitle);
		// The log window is closed before the assertions, so a failing assertion doesn't leave it
		// open for later tests.
		AppHarness.onEdt(() -> log.close(false));
		assertTrue(texts.contains("The selected directory is the submodule 'sub'."), texts);
		assertEquals("sub - Log for /", title);
	}

	/**
	 * A repository with the submodule sub, a clone of a library repository, committed.
	 */
	static File superproject() throws Exception {
		File library = AppHarness.newRepository();
		File superproject = AppHarness.newRepository();
		AppHarness.git(superproject, "clone", "-q", library.getPath(), "sub");
		// sub already holds a clone of the library, so git registers that existing repository as
		// the submodule.
		AppHarness.git(superproject, "submodule", "add", "-q", library.getPath(), "sub");
		AppHarness.git(superproject, "commit", "-q", "-m", "add sub");
		return superproject;
	}

	/**
	 * A fresh clone of a superproject, its submodule not initialized yet.
	 */
	static File cloneOfSuperproject() throws Exception {
		// The target is a name inside a new temporary folder; git clone creates the super folder
		// itself, run from that temporary folder.
		File clone = new File(Files.createTempDirectory("clone").toFile(), "super");
		AppHarness.git(clone.getParentFile(), "clone", "-q", superproject().getPath(), clone.getPath());
		return clone;
	}
}
