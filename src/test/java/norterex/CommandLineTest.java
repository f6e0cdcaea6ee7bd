/*
 * Runs the application's main with command-line options in headless mode, captures what it prints,
 * and checks the status and index listings of fresh repositories that hold a submodule; it also
 * checks ignore-pattern and attribute rules directly. configureGitExecutable stores the first git
 * found on PATH in the settings file before any test, so main finds git. run puts a buffer in
 * place of System.out and restores the stream even if main throws.
 */
package norterex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The command-line jobs --status and --list-index, run through main with no window (headless), and
 * the ignore, attribute and submodule rules the status scan rests on.
 */
class CommandLineTest {
	@BeforeAll
	static void configureGitExecutable() throws Exception {
		// Set before main runs, so it takes the path with no window.
		System.setProperty("java.awt.headless", "true");
		// The settings go to the temp home AppHarness gives this JVM.
		assertTrue(AppHarness.HOME.isDirectory());
		// Stored in settings.xml as the Preferences page's Git Executable field does.
		NorteRexVersion version = NorteRexVersion.getInstance();
		File settingsDir = AppDirectories.create("norterex", version.getProductName(), version.getSettingsDirectoryName()).getSettingsDir();
		settingsDir.mkdirs();
		File settingsFile = new File(settingsDir, "settings.xml");
		Preferences preferences = Preferences.open(settingsFile, new HashSet<>(), Preferences.createRegistry(new SettingsContext()));
		// The first executable git on PATH wins; once a path is set the null check keeps later
		// entries from replacing it.
		for (String dir : System.getenv("PATH").split(File.pathSeparator)) {
			if (new File(dir, "git").canExecute() && preferences.getGitSettings().getExecutablePath() == null)
				preferences.getGitSettings().setGitExe(new File(dir, "git"));
		}
		preferences.saveToFile(settingsFile, Preferences.createRegistry(new SettingsContext()));
	}

	@Test
	void helpPrintsTheOptions() throws Exception {
		String out = run("--help");
		for (String option : List.of("--help", "--list-index", "--status", "--open", "--pwd"))
			assertTrue(out.contains(option), out);
	}

	@Test
	void statusPrintsTheRepositoryThenItsSubmodule() throws Exception {
		File repository = repositoryWithSubmodule();
		Files.writeString(new File(repository, "a.txt").toPath(), "changed\n");
		Files.writeString(new File(repository, "u.txt").toPath(), "u\n");
		Files.writeString(new File(repository, "sub/a.txt").toPath(), "changed\n");

		String out = run("--status", repository.getPath());
		// A modified tracked file is printed as M and an untracked one as ?, each with its path
		// from the repository's root.
		assertTrue(out.contains("Scanning " + repository + "\n  M     /a.txt\n  ?     /u.txt\nScanning of 3 files"), out);
		// The submodule is scanned after its parent and reports its own change only.
		assertTrue(out.contains("Scanning " + new File(repository, "sub") + "\n  M     /a.txt\nScanning of 1 files"), out);
	}

	@Test
	void listIndexPrintsEachEntryWithSizesAndFlags() throws Exception {
		File repository = repositoryWithSubmodule();
		AppHarness.git(repository, "update-index", "--assume-unchanged", "a.txt");
		// mode, id, stage, path
		String[] file = AppHarness.git(repository, "ls-files", "--stage", "a.txt").trim().split("\\s+");
		String[] submodule = AppHarness.git(repository, "ls-files", "--stage", "sub").trim().split("\\s+");

		// --pwd sets the directory that the relative repository name is resolved against.
		String[] lines = run("--pwd", repository.getParent(), "--list-index", repository.getName()).split("\n");
		assertEquals(3, lines.length);
		// mode, id, object size, stage, length, date, time, flags, path
		List<String> a = Arrays.asList(lines[1].trim().split(" +"));
		// Mode, id and stage must match git's; object size and length are both 2 for this two-byte
		// file.
		assertEquals(List.of(file[0], file[1], "2", file[2], "2"), a.subList(0, 5));
		// V is the flag printed for the assume-unchanged bit set above.
		assertEquals(List.of("V", "a.txt"), a.subList(7, 9));
		// A submodule's commit lies in the submodule, so it has no object size here.
		List<String> sub = Arrays.asList(lines[2].trim().split(" +"));
		assertEquals(List.of(submodule[0], submodule[1], "-", submodule[2]), sub.subList(0, 4));
		assertEquals("sub", sub.get(sub.size() - 1));
	}

	@Test
	void statusSkipsAnUninitializedSubmodule() throws Exception {
		File clone = Files.createTempDirectory("clone").toFile();
		// A clone without --recurse-submodules leaves sub uninitialized: no files and no git dir.
		AppHarness.git(clone.getParentFile(), "clone", "-q", repositoryWithSubmodule().getPath(), clone.getName());

		String out = run("--status", clone.getPath());
		assertTrue(out.contains("Scanning of 2 files took "), out);
		assertFalse(out.contains("Scanning " + new File(clone, "sub")), out);
	}

	@Test
	void ignoreRulesSpanDirectoriesAndDropTrailingSpaces() throws Exception {
		assertTrue(GitIgnorePattern.parseLine("**/cache").matches("cache", true));
		assertTrue(GitIgnorePattern.parseLine("**/cache").matches("x/y/cache", true));
		assertTrue(GitIgnorePattern.parseLine("a/**/b.txt").matches("a/b.txt", false));
		assertTrue(GitIgnorePattern.parseLine("a/**/b.txt").matches("a/m/n/b.txt", false));
		assertFalse(GitIgnorePattern.parseLine("out/**").matches("out", true));
		assertTrue(GitIgnorePattern.parseLine("out/**").matches("out/z/4", false));
		// Unescaped trailing spaces are dropped; a space escaped with a backslash is kept.
		assertTrue(GitIgnorePattern.parseLine("trail.txt  ").matches("trail.txt", false));
		assertTrue(GitIgnorePattern.parseLine("space\\ ").matches("space ", false));
	}

	@Test
	void eolAttributeMakesAFileTextUnlessTextIsUnset() throws Exception {
		File root = Files.createTempDirectory("attributes").toFile();
		// eol alone makes *.w text; *.b unsets text, which eol does not override.
		Files.writeString(new File(root, ".gitattributes").toPath(), "*.w eol=crlf\n*.b -text eol=crlf\n");
		GitAttributesStack attributes = new GitAttributesStack(root, true);
		// The directory's .gitattributes is read by scan before the attributes are asked for.
		attributes.scan(new File(root, "x.w"));

		assertEquals(Boolean.TRUE, attributes.getTextAttribute(new File(root, "x.w")));
		assertEquals(Boolean.FALSE, attributes.getTextAttribute(new File(root, "y.b")));
		// A file that no rule matches has no text attribute: null.
		assertNull(attributes.getTextAttribute(new File(root, "z.n")));
	}

	/**
	 * A repository with a.txt and a submodule "sub" (with a.txt) added as git adds it today: its
	 * .git is a file naming the git dir under the parent's .git/modules.
	 */
	private static File repositoryWithSubmodule() throws Exception {
		File repository = AppHarness.newRepository();
		// protocol.file.allow=always is needed because git refuses local-path submodule clones by
		// default.
		AppHarness.git(repository, "-c", "protocol.file.allow=always", "submodule", "add", "-q", AppHarness.newRepository().getPath(), "sub");
		AppHarness.git(repository, "commit", "-q", "-m", "submodule");
		return repository;
	}

	private static String run(String... args) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// autoflush and UTF-8, so the buffer holds all of main's output in a known encoding.
		System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8));
		try {
			NorteRexApplication.main(args);
		} finally {
			System.setOut(out);
		}
		return buffer.toString(StandardCharsets.UTF_8);
	}
}
