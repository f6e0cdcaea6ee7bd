/*
 * Chooses a top-left point for a component of a given size inside a root rectangle so that it
 * covers as little as possible of the registered obstacles. Obstacles are clipped to the root as
 * they are added. findFreePoint takes candidate x and y coordinates from the edges of the root and
 * of every obstacle and keeps those that let the component fit inside the root. It then tries
 * every x,y pair, scoring each by the total area the component would overlap across all obstacles.
 */
package norterex;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class FreePointFinder {
	public FreePointFinder( @NotNull Rectangle rootBounds ) {
		obstacles = new ArrayList();
		bounds = new Bounds( rootBounds );
	}
	public void addObstacle( @NotNull Rectangle r ) {
		Bounds visibleBounds = bounds.intersect( new Bounds(r) );
		// An obstacle that lies fully outside the root, or only touches its edge, is dropped
		// because intersect returns null.
		if ( visibleBounds == null ) {
			return; // not visible
		}
		obstacles.add( visibleBounds );
	}
	public Point findFreePoint( Dimension componentSize ) {
		// With no obstacles the component is simply centred in the root.
		if (obstacles.isEmpty()) {
			return UiUtils.centeredOrigin( componentSize, bounds.toRectangle() );
		}
		Set xSet = new HashSet();
		Set ySet = new HashSet();
		collectCandidates( bounds, componentSize, xSet, ySet );
		for( Iterator it = obstacles.iterator(); it.hasNext(); ) {
			collectCandidates( (Bounds) it.next(), componentSize, xSet, ySet );
		}
		List xList = new ArrayList( xSet );
		List yList = new ArrayList( ySet );
		Collections.sort( xList );
		Collections.sort( yList );
		// taking area of intersections as measure
		int minOverlapArea = Integer.MAX_VALUE;
		// Fallback if no candidate fits: a component wider than the root leaves xList empty, so
		// the loops never run and the root's top-left corner is returned.
		int bestX = bounds.left;
		int bestY = bounds.top;
		for( Iterator yIt = yList.iterator(); yIt.hasNext(); ) {
			int y = ((Integer) yIt.next()).intValue();
			for( Iterator xIt = xList.iterator(); xIt.hasNext(); ) {
				int x = ((Integer) xIt.next()).intValue();
				int area = overlapArea( x, y, componentSize );
				// The strict comparison keeps the first minimum in scan order, meaning the
				// smallest y and then the smallest x among equal scores.
				if ( area < minOverlapArea ) {
					minOverlapArea = area;
					bestX = x;
					bestY = y;
				}
			}
		}
		return new Point( bestX, bestY );
	}
	private void collectCandidates(
		Bounds bounds, Dimension componentSize, Set xSet, Set ySet ) {
		addXCandidates( bounds.left, componentSize.width, xSet );
		addXCandidates( bounds.right, componentSize.width, xSet );
		addYCandidates( bounds.top, componentSize.height, ySet );
		addYCandidates( bounds.bottom, componentSize.height, ySet );
	}
	/**
	 * Each edge gives two candidates, the component starting at the edge or ending at it. For a
	 * root spanning 0..100 and w=30, edge 50 gives 50 and 20; edge 100 gives 100, which is
	 * rejected for being above 70, and 70.
	 */
	private void addXCandidates( int x, int w, Set set ) {
		int minX = bounds.left;
		int maxX = bounds.right - w;
		addCandidate( x, minX, maxX, set );
		addCandidate( x - w, minX, maxX, set );
	}
	private void addYCandidates( int y, int h, Set set ) {
		int minY = bounds.top;
		int maxY = bounds.bottom - h;
		addCandidate( y, minY, maxY, set );
		addCandidate( y - h, minY, maxY, set );
	}
	private void addCandidate( int c, int min, int max, Set set ) {
		if ( c < min || c > max ) {
			return;
		}
		set.add( new Integer( c ) );
	}
	private int overlapArea( int x, int y, Dimension componentSize ) {
		int area = 0;
		for( Iterator it = obstacles.iterator(); it.hasNext(); ) {
			Bounds itemBounds = (Bounds) it.next();
			area += itemBounds.overlapArea( x, y, componentSize.width, componentSize.height );
		}
		return area;
	}
	private final Bounds bounds;
	private final Collection obstacles;
}
