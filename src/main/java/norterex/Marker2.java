/*
 * Empty package-private class with only a no-argument constructor.
 */
package norterex;

class Marker2 {
	Marker2() {
		super();
	}
}
