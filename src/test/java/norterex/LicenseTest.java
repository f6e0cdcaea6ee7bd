package norterex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.text.DateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JDialog;

import org.junit.jupiter.api.Test;

/**
 * The first-run licence dialog, in this JVM, and the evaluation on later starts. A later start
 * runs in a child JVM (main below), as it may end the process, on a home whose settings hold an
 * evaluation started as many days ago as the test needs.
 */
class LicenseTest {
	private static final long DAY = 24L * 60 * 60 * 1000;

	@Test
	void firstRunStartsTheThirtyDayEvaluation() throws Exception {
		AppHarness.launch(AppHarness.newRepository().getPath());
		JDialog dialog = AppHarness.waitForDialog("Evaluate NorteRex for 30 days");
		AppHarness.click(dialog, "Evaluate NorteRex for 30 days");
		AppHarness.click(dialog, "OK");
		// The first start reminds of the evaluation at once; no browser here shows the purchase link.
		JDialog reminder = AppHarness.waitForDialog("Continue Evaluation");
		AppHarness.click(reminder, "Purchase Now");
		JDialog warning = AppHarness.waitForDialog("Could not open your browser.");
		String link = AppHarness.texts(warning);
		assertTrue(link.contains("http://www.vendor.example/norterex/purchase?referrer=evaluationReminder&edition="), link);
		AppHarness.click(warning, "OK");
		AppHarness.click(reminder, "Continue Evaluation");
		ProjectFrame frame = AppHarness.configureGit();

		Evaluation evaluation = frame.getApplication().getSession().getSettings().getListSettings();
		assertTrue(evaluation.isEnabled());
		assertEquals(30 * DAY, evaluation.getExpiry().getTime() - System.currentTimeMillis(), 60_000);
		assertTrue(AppHarness.onEdt(frame::getTitle).endsWith(" (Evaluation until " + DateFormat.getDateInstance().format(evaluation.getExpiry()) + ")"));
		// An empty licence file marks that the choice was made.
		assertEquals(0, frame.getApplication().getArguments().getLicenseFile().length());
	}

	@Test
	void laterStartRemindsOfTheEvaluationOncePerDay() throws Exception {
		File home = evaluationHome(10, 2);
		String out = runLaterStart(home, 0, "Continue Evaluation");
		assertTrue(out.contains("You can freely evaluate NorteRex until "), out);
		// Stored on exit: the next start today doesn't remind again.
		assertEquals(System.currentTimeMillis(), stored(home, "lastReminder"), 120_000);
	}

	@Test
	void expiredEvaluationEndsTheRunThenOnlyALicenceFileIsOffered() throws Exception {
		File home = evaluationHome(31, 1);
		File licence = new File(settingsDir(home), LicenseStrings.licenseWord());
		assertTrue(runLaterStart(home, 0, "Exit").contains("Your evaluation period expired."));
		assertFalse(licence.exists());

		// The next start is a first run again, with the licence file as its only option.
		String out = runLaterStart(home, 1, "Cancel");
		assertTrue(out.contains("Register with a license file (selected)\n"), out);
		assertTrue(out.contains("Non-commercial use (free) (disabled)\n"), out);
		assertTrue(out.contains("Evaluate NorteRex for 30 days (disabled)\n"), out);
		assertTrue(out.contains("Your evaluation period has expired."), out);
	}

	/**
	 * A new home whose settings.xml holds the Git executable and an evaluation chosen the given
	 * days ago and last reminded of the other days ago, with the empty licence file the first run
	 * left.
	 */
	private static File evaluationHome(int startedDaysAgo, int remindedDaysAgo) throws Exception {
		File home = Files.createTempDirectory("norterex-home").toFile();
		File dir = settingsDir(home);
		dir.mkdirs();
		File file = new File(dir, "settings.xml");
		Preferences preferences = Preferences.open(file, new HashSet<>(), Preferences.createRegistry(new SettingsContext()));
		preferences.getGitSettings().setGitExe(AppHarness.gitExecutable());
		preferences.getListSettings().recordStatus(false);
		preferences.getListSettings().markReminded();
		preferences.saveToFile(file, Preferences.createRegistry(new SettingsContext()));
		String xml = Files.readString(file.toPath());
		xml = xml.replaceFirst("(key=\"start\">)\\d+", "$1" + (System.currentTimeMillis() - startedDaysAgo * DAY));
		xml = xml.replaceFirst("(key=\"lastReminder\">)\\d+", "$1" + (System.currentTimeMillis() - remindedDaysAgo * DAY));
		Files.writeString(file.toPath(), xml);
		new File(dir, LicenseStrings.licenseWord()).createNewFile();
		return home;
	}

	/**
	 * Where the program keeps its settings in the home: as in the home AppHarness gives this JVM.
	 */
	private static File settingsDir(File home) {
		File harnessHome = AppHarness.HOME;
		NorteRexVersion version = NorteRexVersion.getInstance();
		File dir = AppDirectories.create("norterex", version.getProductName(), version.getSettingsDirectoryName()).getSettingsDir();
		return new File(home, harnessHome.toPath().relativize(dir.toPath()).toString());
	}

	private static long stored(File home, String key) throws Exception {
		Matcher matcher = Pattern.compile("key=\"" + key + "\">(\\d+)<").matcher(Files.readString(new File(settingsDir(home), "settings.xml").toPath()));
		assertTrue(matcher.find());
		return Long.parseLong(matcher.group(1));
	}

	/**
	 * Runs main below in a child JVM on the home, expects the exit code and returns what it
	 * printed.
	 */
	private static String runLaterStart(File home, int exitCode, String... buttons) throws Exception {
		List<String> command = new java.util.ArrayList<>(List.of(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				System.getProperty("java.class.path"), LicenseTest.class.getName(), home.getPath(), AppHarness.newRepository().getPath()));
		command.addAll(List.of(buttons));
		File out = File.createTempFile("child", ".txt");
		Process process = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(out).start();
		boolean ended = process.waitFor(AppHarness.TIMEOUT, TimeUnit.MILLISECONDS);
		process.destroyForcibly();
		String printed = Files.readString(out.toPath());
		assertTrue(ended, printed);
		assertEquals(exitCode, process.exitValue(), printed);
		return printed;
	}

	/**
	 * A later start: the home and the repository to open, then the buttons to click in the dialogs
	 * that show in turn; each dialog's texts are printed. A run still going then is exited as the
	 * Project menu does.
	 */
	public static void main(String[] args) throws Exception {
		// AppHarness's own temp home is set first, when it loads.
		AppHarness.HOME.delete();
		System.setProperty("user.home", args[0]);
		AppHarness.launch(args[1]);
		for (int i = 2; i < args.length; i++) {
			JDialog dialog = AppHarness.waitForDialog(args[i]);
			System.out.println(AppHarness.texts(dialog));
			AppHarness.click(dialog, args[i]);
		}
		AppHarness.perform(AppHarness.waitFor(() -> AppHarness.find(ProjectFrame.class)), ActionKeys.exitKey);
		Thread.sleep(AppHarness.TIMEOUT);
	}
}
