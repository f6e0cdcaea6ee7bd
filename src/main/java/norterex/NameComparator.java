package norterex;

/**
 * Compares objects by their indirected names.
 */
public abstract class NameComparator
	extends StringComparableRenderer
{
	/**
	 * The converter from the argument object to a comparable
	 * object.
	 */
	private final Labeler source;

	/**
	 * Constructor taking the converting labeler.
	 */
	protected NameComparator(Labeler source)
	{
		super("Name");

		this.source = source;
	}

	/**
	 * Orders by the labeler's labels, so sorting matches the displayed text.
	 */
	public final int compare(Object original1, Object original2, boolean ascending)
	{
		int result = Comparisons.compareNullableWith(this.source.getLabel(original1), this.source.getLabel(original2), Comparisons.stringComparator);
		return Comparisons.applyOrder(result, ascending);
	}

	@Override
	protected final String getValueText(Object value)
	{
		// The same label used for sorting.
		return this.source.getLabel(value);
	}
}
