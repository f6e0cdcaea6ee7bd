package norterex;

/**
 * Creates document edit policies.
 */
public final class FilterFactory {
	private FilterFactory() {
	}

	/**
	 * A joined line keeps the owner of the first line.
	 */
	public static Filter create() {
		return create(new ChangeResolver());
	}

	public static Filter create(final Resolver resolver) {
		return new Filter() {
			public ResolvedItem joinLines(Item first, Item second) {
				return resolver.resolve(first, second);
			}
		};
	}
}
