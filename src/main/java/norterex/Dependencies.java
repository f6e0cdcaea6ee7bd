package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Ties fields to a radio button: the dependent fields follow whether it is selected.
 */
public final class Dependencies {
	private Dependencies() {
	}

	/**
	 * Applies the current selection at once and again on each change of the source.
	 */
	public static void link( @NotNull RadioButtonEditor source, @NotNull Dependency[] dependencies ) {
		final Link link = new Link( source, dependencies );
		source.addListener( link );
		link.onChange( source );
	}

	/**
	 * The field is enabled while the source is selected.
	 */
	@NotNull
	public static Dependency checked( @NotNull FormField field ) {
		return new EnabledDependency( field );
	}

	private static final class Link implements FieldListener {
		private final RadioButtonEditor source;
		private final Dependency[] dependencies;

		Link( RadioButtonEditor source, Dependency[] dependencies ) {
			this.source = source;
			this.dependencies = dependencies;
		}

		public void onChange( @NotNull FieldSpec field ) {
			for ( int i = 0; i < dependencies.length; i++ ) {
				dependencies[i].update( source.isSelected() );
			}
		}
	}

	private static final class EnabledDependency implements Dependency {
		private final FormField field;

		EnabledDependency( FormField field ) {
			this.field = field;
		}

		public void update( boolean sourceSelected ) {
			field.setEnabled( sourceSelected );
		}
	}
}
