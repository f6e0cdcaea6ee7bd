package norterex;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;

import org.junit.jupiter.api.Test;

class ShellTest {
	@Test
	void opensTheRepositoryGivenOnTheCommandLine() throws Exception {
		File repository = AppHarness.newRepository();
		ProjectFrame frame = AppHarness.start(repository.getAbsolutePath());
		AppHarness.waitIdle(frame);
		assertEquals(java.util.List.of(repository.getCanonicalFile()), AppHarness.onEdt(() -> new java.util.ArrayList<>(frame.getCurrentProject().getSettings().getRootPaths().getPaths())));
	}
}
