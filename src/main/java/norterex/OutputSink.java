/*
 * Gives a command's line listener and accepts one closing message with a flag.
 */
package norterex;

public interface OutputSink {
  CommandOutputListener getOutput();

  void write(String message, boolean warning);
}
