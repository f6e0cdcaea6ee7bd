package norterex;

/**
 * Passes an optional cause to BaseException; the no-argument form gives none.
 */
public class WrappedException2 extends BaseException {

	public WrappedException2() {
	}

	public WrappedException2( Throwable cause ) {
		super( cause );
	}
}
