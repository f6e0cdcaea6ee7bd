/*
 * Rewrites an SvnUrlAndRefs value; IDENTITY returns its argument unchanged.
 */
package norterex;

public interface Transformer {

	public SvnUrlAndRefs transform(SvnUrlAndRefs repo);

	public static final Transformer IDENTITY = new IdentityTransformer();
}
