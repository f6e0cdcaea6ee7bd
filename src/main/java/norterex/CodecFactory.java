/*
 * Creates the text codec used to decode one repository item, with optional line ending detection.
 */
package norterex;

public interface CodecFactory {

	/* @NotNull */
	TextFileCodec create(
			/* @NotNull */ RepoItem source,
			boolean detectEndings);
}
