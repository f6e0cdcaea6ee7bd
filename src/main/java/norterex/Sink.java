/*
 * An output target that takes text and numbers; DEFAULT is a NullSink instance.
 */
package norterex;

public interface Sink {

	Sink DEFAULT = new NullSink();

	void write(String str);

	void writeNumber(double d);
}
