package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * A parent window that is handed out before the real one exists. set must run before the first
 * dialog is shown; every call is then passed on to the real parent.
 */
final class DeferredActionParent implements ParentWindow {
	private ParentWindow target;

	/**
	 * May be called once.
	 */
	public void set(@NotNull ParentWindow target) {
		Assert.isTrue(this.target == null);
		this.target = target;
	}

	public int show(@NotNull DialogContent dialog) {
		return getTarget().show(dialog);
	}

	public void focus() {
		getTarget().focus();
	}

	@NotNull
	private ParentWindow getTarget() {
		return (ParentWindow) Assert.notNull(target, "parent window not set yet");
	}
}
