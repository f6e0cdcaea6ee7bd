package norterex;

/**
 * An operation that is not supported for the given value or state.
 */
public class UnsupportedOperation extends UnsupportedOperationException {

	public UnsupportedOperation() {
	}

	public UnsupportedOperation(String message) {
		super(message);
	}

	public UnsupportedOperation(Throwable cause) {
		super(cause);
	}
}
