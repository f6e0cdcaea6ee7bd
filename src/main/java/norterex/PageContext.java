package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The wizard or dialog that hosts {@link WizardPage}s.
 */
public interface PageContext {
	/**
	 * A field of the page changed, so its validity may have changed too.
	 */
	void pageChanged(@NotNull WizardPage page);

	/**
	 * The page has taken its input, see {@link WizardPage#commitSelection()}; a wizard moves on
	 * from it. By default nothing happens.
	 */
	default void pageCommitted(@NotNull WizardPage page) {
	}

	/**
	 * The page was confirmed and the host may move on; hosts that have no such step ignore it.
	 */
	default void pageConfirmed(@NotNull WizardPage page) {
	}
}
