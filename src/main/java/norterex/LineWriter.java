package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Status listener that hands each output line to handleLine and passes it on to the wrapped
 * listener; subclasses override handleLine to inspect or consume lines.
 */
public class LineWriter implements CommandOutputListener {
	private final CommandOutputListener listener;

	protected LineWriter(@NotNull CommandOutputListener listener) {
		this.listener = listener;
	}

	public final void onInfo(String line) {
		writeOut(line);
	}

	public final void onWarning(String line) {
		writeErr(line);
	}

	public void writeOut(String out) {
		handleLine(out);
	}

	public void writeErr(String err) {
		listener.onWarning(err);
	}

	/**
	 * Passes the output line on to the wrapped listener.
	 */
	public void handleLine(String line) {
		listener.onInfo(line);
	}
}
