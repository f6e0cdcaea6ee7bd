/*
 * Two callbacks that BusyCounter fires when its busy count leaves zero and when it returns to
 * zero.
 */
package norterex;

public interface ActivityListener {
  void onStart2();

  void onStop();
}
