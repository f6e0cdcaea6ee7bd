/*
 * Transformer that returns the very instance it receives; serves as Transformer.IDENTITY.
 */
package norterex;

final class IdentityTransformer implements Transformer {

	public SvnUrlAndRefs transform(SvnUrlAndRefs repo) {
		return repo;
	}
}
