package norterex;

/**
 * Texts of a page offering a default, a file and a custom option.
 */
public interface SourceFileTexts {
	String getTitle();

	String defaultRadioLabel();

	String defaultFieldLabel();

	String fileRadioLabel();

	String customFieldLabel();

	String customRadioLabel();

	String extraFieldLabel();
}
