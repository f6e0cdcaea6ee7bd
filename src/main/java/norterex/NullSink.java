/*
 * A Sink that discards every text and number written to it.
 */
package norterex;

final class NullSink implements Sink {
	public void write(final String text) {
	}

	public void writeNumber(final double num) {
	}
}
