/*
 * Runs every inherited SvnTest job again with the Subversion bridge in its SVNKit mode, and adds
 * jobs that only this mode covers: properties mapped to git ignores and attributes on clone and
 * back to SVN properties on push, externals, merges and two parsing helpers. The static block
 * picks the mode before the inherited start() launches the application. Most tests build a fresh
 * repository with svnRepository, shape it through an svn working copy with the svn command line,
 * then clone it with cloneSvn. They check the clone with git commands, or push through the window
 * and read the repository with svn propget. The last few tests call the parsing helpers directly.
 */
package norterex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

import javax.swing.JDialog;

import org.junit.jupiter.api.Test;

/**
 * The Subversion bridge in its SVNKit mode (norterex.git-svn=false): the clone, pull and push jobs
 * of SvnTest, SVN properties converted on clone and back on push, and externals.
 */
class SvnKitTest extends SvnTest {
	static {
		// Set in the class's static initializer, so the value is in place before JUnit calls the
		// inherited start(), which launches the application.
		System.setProperty("norterex.git-svn", "false");
	}

	@Test
	void convertsSvnPropertiesOnClone() throws Exception {
		File svn = svnRepository();
		File wc = new File(svn.getParentFile(), "wc");
		// The working copy is made inside the repository's own temp folder, so every test has its
		// own.
		run(svn.getParentFile(), "svn", "checkout", "-q", "file://" + svn + "/trunk", wc.getPath());
		new File(wc, "sub").mkdir();
		Files.writeString(new File(wc, "lf.txt").toPath(), "x\ny\n");
		Files.write(new File(wc, "image.bin").toPath(), new byte[] {0, 1, 2});
		Files.writeString(new File(wc, "run.sh").toPath(), "#!/bin/sh\n");
		// sub is added as a directory of its own so that it can carry a different svn:ignore from
		// the root's.
		run(wc, "svn", "add", "-q", "sub", "lf.txt", "image.bin", "run.sh");
		run(wc, "svn", "propset", "-q", "svn:eol-style", "LF", "lf.txt");
		run(wc, "svn", "propset", "-q", "svn:mime-type", "application/octet-stream", "image.bin");
		run(wc, "svn", "propset", "-q", "svn:executable", "*", "run.sh");
		// svn:ignore applies to the entries of the one directory it is set on: "*.log" on the root
		// and "out" on sub.
		run(wc, "svn", "propset", "-q", "svn:ignore", "*.log", ".");
		run(wc, "svn", "propset", "-q", "svn:ignore", "out", "sub");
		run(wc, "svn", "commit", "-q", "-m", "properties");

		File clone = cloneSvn("file://" + svn);
		// check-ignore prints only the paths that are ignored, so the expected output traces the
		// per-directory rule: a.log matches the root's "*.log" and sub/out matches sub's "out".
		// sub/a.log and a top-level out are printed by neither rule, so the converted patterns
		// must be anchored to their own directory.
		assertEquals("a.log\nsub/out\n", AppHarness.git(clone, "check-ignore", "a.log", "sub/out", "sub/a.log", "out"));
		// svn:eol-style LF is expected to come out as the text and eol=lf attributes of that one
		// file.
		assertEquals("lf.txt: text: set\nlf.txt: eol: lf\n", AppHarness.git(clone, "check-attr", "text", "eol", "--", "lf.txt"));
		// A binary mime type is expected to unset both text and diff, so git treats image.bin as
		// binary.
		assertEquals("image.bin: text: unset\nimage.bin: diff: unset\n", AppHarness.git(clone, "check-attr", "text", "diff", "--", "image.bin"));
		// Mode 100755 in the index is how svn:executable must show up in git.
		assertTrue(AppHarness.git(clone, "ls-files", "-s", "run.sh").startsWith("100755 "));
		// An empty porcelain status shows that any files the conversion writes leave the working
		// tree matching the index.
		assertEquals("", AppHarness.git(clone, "status", "--porcelain"));
	}

	@Test
	void convertsGitAttributesAndIgnoresBackOnPush() throws Exception {
		File svn = svnRepository();
		File clone = cloneSvn("file://" + svn);
		AppHarness.git(clone, "config", "user.name", "Tester");
		AppHarness.git(clone, "config", "user.email", "tester@example.com");
		Files.writeString(new File(clone, ".gitignore").toPath(), "/build\n");
		// APPEND without CREATE throws if the file is missing, so this line also requires the
		// clone to have written a .gitattributes.
		Files.writeString(new File(clone, ".gitattributes").toPath(), "/dos.txt eol=crlf\n", StandardOpenOption.APPEND);
		Files.writeString(new File(clone, "dos.txt").toPath(), "d\n");
		Files.writeString(new File(clone, "run.sh").toPath(), "#!/bin/sh\n");
		// Without the executable bit, git add would record mode 100644 and there would be nothing
		// to turn into svn:executable.
		new File(clone, "run.sh").setExecutable(true);
		AppHarness.git(clone, "add", "-A");
		AppHarness.git(clone, "commit", "-q", "-m", "properties");

		ProjectFrame window = selectRoot(clone);
		act(window, ActionIds.push);
		AppHarness.click(AppHarness.waitForDialog("Push"), "Push");
		AppHarness.waitIdle(window);
		String trunk = "file://" + svn + "/trunk";
		// The anchored "/build" of the root .gitignore is expected as the plain pattern "build" on
		// trunk; trim drops the newline svn prints.
		assertEquals("build", output(clone, "svn", "propget", "svn:ignore", trunk).trim());
		assertEquals("CRLF", output(clone, "svn", "propget", "svn:eol-style", trunk + "/dos.txt").trim());
		assertEquals("*", output(clone, "svn", "propget", "svn:executable", trunk + "/run.sh").trim());
	}

	@Test
	void convertsExternalsToSubmodules() throws Exception {
		File svn = svnRepository();
		File other = svnRepository();
		File wc = new File(svn.getParentFile(), "wc");
		run(svn.getParentFile(), "svn", "checkout", "-q", "file://" + svn + "/trunk", wc.getPath());
		// Sets svn:externals on trunk's root: directory ext is to hold the other repository's
		// trunk.
		run(wc, "svn", "propset", "-q", "svn:externals", "ext file://" + other + "/trunk", ".");
		run(wc, "svn", "commit", "-q", "-m", "externals");

		File clone = cloneSvn("file://" + svn);
		// The clone records the external in .gitsvnextmodules instead of fetching it at once.
		assertTrue(Files.readString(new File(clone, ".gitsvnextmodules").toPath()).contains("url = file://" + other + "/trunk"));
		ProjectFrame window = selectRoot(clone);
		act(window, ActionIds.repositoryCommandExtended);
		JDialog dialog = AppHarness.waitForDialog(SubmoduleStrings.getInitializeAllTitle());
		// With Pull Repositories ticked, initializing also fetches each external's content.
		tick(dialog, SubmoduleStrings.getPullRepositoriesLabel());
		press(dialog, "Initialize");
		AppHarness.waitIdle(window);
		// Every repository from svnRepository holds a.txt with "a\n", so this is the other
		// repository's trunk content.
		assertEquals("a\n", Files.readString(new File(clone, "ext/a.txt").toPath()));
		// The external is itself a git-svn clone, and its last commit is revision 1 of the other
		// trunk.
		assertTrue(AppHarness.git(new File(clone, "ext"), "log", "-1", "--format=%b").contains("git-svn-id: file://" + other + "/trunk@1 "));
	}

	@Test
	void keepsAnSvnMergeOfTwoRevisionsAsAMergeCommit() throws Exception {
		File svn = svnRepository();
		String root = "file://" + svn;
		// The server-side copy commits revision 2, the branch; the loop below adds revisions 3 and
		// 4 on it.
		run(svn.getParentFile(), "svn", "copy", "-q", "-m", "branch", root + "/trunk", root + "/branches/b");
		File wc = new File(svn.getParentFile(), "wc");
		run(svn.getParentFile(), "svn", "checkout", "-q", root + "/branches/b", wc.getPath());
		for (String name : new String[] { "b.txt", "c.txt" }) {
			Files.writeString(new File(wc, name).toPath(), name + "\n");
			run(wc, "svn", "add", "-q", name);
			run(wc, "svn", "commit", "-q", "-m", "add " + name);
		}
		File trunk = new File(svn.getParentFile(), "trunk");
		run(svn.getParentFile(), "svn", "checkout", "-q", root + "/trunk", trunk.getPath());
		// Merges the whole branch into trunk; the commit that follows is revision 5.
		run(trunk, "svn", "merge", "-q", root + "/branches/b");
		run(trunk, "svn", "commit", "-q", "-m", "merge");

		File clone = cloneSvn(root);
		// git show prints one subject per commit: master is "merge" and its second parent (^2) is
		// the branch's last revision "add c.txt". Both revisions of the branch therefore stay
		// reachable through a single merge commit.
		assertEquals("merge\nadd c.txt\n", AppHarness.git(clone, "show", "-s", "--format=%s", "refs/heads/master", "refs/heads/master^2"));
	}

	@Test
	void readsTheRevisionOfAnSvnUrlWithAUser() throws Exception {
		GitSvnIdTrailer trailer = new GitSvnIdTrailer();
		CommitLocation location = trailer.parseMetadata("message\n\ngit-svn-id: svn+ssh://alice@svn.example/repo/trunk@5 0b1b4a4d-0000-0000-0000-000000000000");
		// The URL holds two "@", one after the user name and one before the revision, so only the
		// one after the path may be read as the revision, 5.
		assertEquals(5, location.getRevision());
	}

	@Test
	void matchesAPatternOfStarsOnly() {
		// A pattern of stars only has to match any name, here "trunk".
		assertTrue(PathUtils.matchesWildcard("*", "trunk"));
	}

	@Test
	void keepsExternalsOfOneNameInTwoDirectories() throws Exception {
		File svn = svnRepository();
		File other = svnRepository();
		File wc = new File(svn.getParentFile(), "wc");
		run(svn.getParentFile(), "svn", "checkout", "-q", "file://" + svn + "/trunk", wc.getPath());
		new File(wc, "sub").mkdir();
		run(wc, "svn", "add", "-q", "sub");
		// One propset sets the same external, named ext, on both the root and sub.
		run(wc, "svn", "propset", "-q", "svn:externals", "ext file://" + other + "/trunk", ".", "sub");
		run(wc, "svn", "commit", "-q", "-m", "externals");

		File clone = cloneSvn("file://" + svn);
		String modules = Files.readString(new File(clone, ".gitsvnextmodules").toPath());
		// split with limit -1 keeps trailing empty pieces, so pieces minus one counts the URL's
		// occurrences: two entries give three pieces. The file's text is the failure message.
		assertEquals(2, modules.split("url = file://" + other + "/trunk", -1).length - 1, modules);
	}
}
