/*
 * Action named after its command string; running it passes that same string to the target's
 * search.
 */
package norterex;

final class ExecuteCommandAction extends BaseAction {
	private final SearchTarget target;
	private final String command;

	public ExecuteCommandAction(final SearchTarget target, final String value) {
		this.target = target;
		command = value;
		setName(command);
	}

	@Override
	public void doAction() {
		target.search(command);
	}
}
