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
}
