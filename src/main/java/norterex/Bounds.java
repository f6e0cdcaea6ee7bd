/*
 * Immutable integer rectangle stored as its four edges, with right and bottom exclusive; it clips
 * one rectangle against another and measures how much area it shares with a candidate rectangle.
 */
package norterex;

import java.awt.Rectangle;

import org.jetbrains.annotations.NotNull;

public final class Bounds {
	/**
	 * Copies the edges without the size checks the public constructor makes, so a zero-size
	 * rectangle is accepted here.
	 */
	Bounds( Rectangle aRect ) { // @formatter:keep
		left = aRect.x;
		right = aRect.x + aRect.width;
		top = aRect.y;
		bottom = aRect.y + aRect.height;
	}
	public Bounds( int l, int r, int t, int b ) { // @formatter:keep
		Assert.isTrue( r > l );
		Assert.isTrue( b > t );
		left = l;
		right = r;
		top = t;
		bottom = b;
	}
	public Bounds intersect( @NotNull Bounds other ) {
		int l = Math.max( left, other.left );
		int r = Math.min( right, other.right );
		int t = Math.max( top, other.top );
		int b = Math.min( bottom, other.bottom );
		// Returns null instead of a Bounds when the overlap is empty or only touches an edge,
		// because the public constructor requires positive width and height.
		if ( l < r && t < b ) {
			return new Bounds( l, r, t, b );
		}
		return null;
	}
	public int overlapArea( int x, int y, int w, int h ) {
		return Ranges.overlapLength( left, right, x, x + w ) *
			Ranges.overlapLength( top, bottom, y, y + h );
	}
	public Rectangle toRectangle() {
		return new Rectangle( left, top, right - left, bottom - top );
	}
	final int left; // @formatter:keep
	final int right;
	final int top;
	final int bottom;
}
