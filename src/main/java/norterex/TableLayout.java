/*
 * Lays out components in a grid of columns and rows, where each component has CellConstraints
 * giving its start cell, span and alignment. A group's size comes from its own size and the
 * largest minimum or preferred size of its single-cell components. A component spanning several
 * groups adds its shortfall to the stretchable groups it covers. At layout time spare space is
 * split evenly among the stretchOnResize groups. Positions and the minimum and preferred sizes are
 * cached until invalidateLayout, and columns and rows must exist before any component refers to
 * them.
 */
package norterex;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;

public final class TableLayout extends SynchronizedLayoutManager {

	private static final SizeMeasure minWidthMeasure = new MinWidthMeasure();
	private static final SizeMeasure minHeightMeasure = new MinHeightMeasure();
	private static final SizeMeasure prefWidthMeasure = new PrefWidthMeasure();
	private static final SizeMeasure prefHeightMeasure = new PrefHeightMeasure();
	private static TableLayout debugLayout;

	/**
	 * Holds one LayoutGroup per column, in index order; a CellConstraints column number is an
	 * index into this list.
	 */
	private final List columns = new ArrayList();
	private final List rows = new ArrayList();
	/**
	 * Holds every managed component with its constraints; its key set is what gets measured and
	 * placed.
	 */
	private final Map constraintsByComponent = new HashMap();
	/**
	 * Null only through the package-private constructor, which turns off every parent check and
	 * the target check.
	 */
	private final JComponent container;
	private final boolean ignoreInvisible;
	/**
	 * Start positions of columns and rows from the last layout. They are reused even when the
	 * target size changes, until invalidateLayout clears them.
	 */
	private int[] cachedColumnBounds;
	private int[] cachedRowBounds;
	/**
	 * Filled together by computeLayoutSizes and cleared together by invalidateLayout.
	 */
	private Dimension cachedPreferredSize;
	private Dimension cachedMinimumSize;

	TableLayout() {
		this.container = null;
		this.ignoreInvisible = false;
	}

	public TableLayout(JComponent container, boolean ignoreInvisible) {
		if (container == null) {
			throw new IllegalArgumentException("expected not-null container");
		}

		this.container = container;
		this.ignoreInvisible = ignoreInvisible;
	}

	@Override
	protected void addToLayout(Component component, Object constraints) {
		if (component == null) {
			throw new IllegalArgumentException("expected not-null component");
		}
		if (constraints == null) {
			throw new IllegalArgumentException("expected not-null constraints");
		}
		if (container != null) {
			if (container == component) {
				throw new IllegalArgumentException("cannot add container to itself");
			}

			Container compParent = component.getParent();
			if (compParent != null && compParent != container) {
				throw new IllegalStateException("invalid component parent");
			}
		}

		// The constraints must be CellConstraints; any other type fails this cast with
		// ClassCastException.
		final CellConstraints cc = (CellConstraints) constraints;

		// Example: column 2 with width 3 needs at least five columns, otherwise this throws
		// IllegalStateException.
		if (cc.getWidth() + cc.getColumn() > columns.size()) {
			throw new IllegalStateException("Not enough columns defined. Available: " + columns.size() + ", required: " + (cc.getColumn() + cc.getWidth()));
		}

		if (cc.getRow() + cc.getHeight() > rows.size()) {
			throw new IllegalStateException("Not enough rows defined. Available: " + rows.size() + ", required: " + (cc.getRow() + cc.getHeight()));
		}

		if (constraintsByComponent.containsKey(component)) {
			throw new IllegalStateException("Component already was added");
		}

		// Only single-cell components count toward a group's own size; spans are fitted later by
		// distributeSpanned.
		if (cc.getWidth() == 1) {
			getColumn(cc.getColumn()).addComponent(component);
		}

		if (cc.getHeight() == 1) {
			getRow(cc.getRow()).addComponent(component);
		}

		constraintsByComponent.put(component, cc);
	}

	@Override
	protected void removeFromLayout(Component component) {
		if (component == null) {
			throw new IllegalArgumentException("expected not-null component");
		}
		if (container != null) {
			Container compParent = component.getParent();
			if (compParent != null && compParent != container) {
				throw new IllegalStateException("invalid component parent");
			}
		}

		final CellConstraints cc = (CellConstraints) constraintsByComponent.remove(component);
		if (cc == null) {
			return;
		}
		getColumn(cc.getColumn()).removeComponent(component);
		getRow(cc.getRow()).removeComponent(component);
	}

	@Override
	protected void layoutChildren(Dimension size, Insets insets) {
		if (isDebug()) {
			System.out.println("layoutContainer");
		}

		verifyComponentParents();

		final int targetWidth = size.width;
		final int targetHeight = size.height;
		// The insets come off first; e.g. width 300 with left 10 and right 9 leaves 281 for the
		// columns.
		final int width = targetWidth - (insets.left + insets.right);
		final int height = targetHeight - (insets.top + insets.bottom);
		// Each bounds array has one more entry than there are groups: the start of each group,
		// then the end. The values are already shifted by the left or top inset.
		final int[] colBounds = computeColumnBounds(width, insets);
		final int[] rowBounds = computeRowBounds(height, insets);

		// With ignoreInvisible set, hidden components are skipped and keep the bounds they had.
		final Iterator keys = getLayoutComponents().iterator();
		while (keys.hasNext()) {
			final Component component = (Component) keys.next();
			setComponentBounds(component, colBounds, rowBounds);
		}
	}

	@Override
	protected Dimension computePreferredSize(Insets insets) {
		if (isDebug()) {
			System.out.println("getPreferredLayoutSize");
		}

		verifyComponentParents();

		// One computeLayoutSizes call fills both caches, so afterwards computeMinimumSize also
		// hits the cache.
		if (cachedPreferredSize == null) {
			computeLayoutSizes(insets);
			if (isDebug()) {
				System.out.println(cachedPreferredSize);
			}
		}
		return new Dimension(cachedPreferredSize);
	}

	@Override
	protected Dimension computeMinimumSize(Insets insets) {
		if (isDebug()) {
			System.out.println("getMinimumLayoutSize");
		}

		verifyComponentParents();

		if (cachedMinimumSize == null) {
			computeLayoutSizes(insets);
			if (isDebug()) {
				System.out.println(cachedMinimumSize);
			}
		}
		return new Dimension(cachedMinimumSize);
	}

	public void invalidateLayout(Container container) {
		// When a container was given, only that container is accepted.
		if (this.container != null && this.container != container) {
			throw new IllegalStateException("unexpected target specified");
		}

		verifyComponentParents();

		// Clearing all four caches makes the next size request or layout recompute everything.
		cachedMinimumSize = null;
		cachedPreferredSize = null;
		cachedColumnBounds = null;
		cachedRowBounds = null;
	}

	public int getLastColumn() {
		return columns.size() - 1;
	}

	public int getLastRow() {
		return rows.size() - 1;
	}

	/**
	 * Returns the new column's index for use in CellConstraints; columns can only be appended.
	 */
	public int addColumn(int horizontalGap, Stretch stretchValue, LayoutModel model) {
		if (stretchValue == null) {
			throw new NullPointerException("stretchValue must not be null");
		}

		columns.add(new LayoutGroup(horizontalGap, stretchValue, model));
		return getLastColumn();
	}

	public int addRow(int verticalGap, Stretch stretchValue, LayoutModel model) {
		if (stretchValue == null) {
			throw new NullPointerException("stretchValue must not be null");
		}

		rows.add(new LayoutGroup(verticalGap, stretchValue, model));
		return getLastRow();
	}

	private void verifyComponentParents() {
		if (container == null) {
			return;
		}

		// A registered component whose parent is now another container, or null, raises
		// IllegalStateException.
		final Iterator keys = constraintsByComponent.keySet().iterator();
		while (keys.hasNext()) {
			final Component component = (Component) keys.next();
			if (component.getParent() != container) {
				throw new IllegalStateException("component " + component + " has invalid parent (expected: " + container + ")");
			}
		}
	}

	private LayoutGroup getColumn(int column) {
		return (LayoutGroup) columns.get(column);
	}

	private LayoutGroup getRow(int row) {
		return (LayoutGroup) rows.get(row);
	}

	private CellConstraints getConstraints(Component component) {
		return (CellConstraints) constraintsByComponent.get(component);
	}

	/**
	 * Splits targetSize minus the summed sizes evenly over the stretchOnResize groups, and never
	 * takes a group below its base size. With no such group the sizes are left as they are.
	 * Example: target 300 and sizes 100 and 120, both stretching, give 40 each, so 140 and 160.
	 * With a spare of 81 each share truncates to 40, and one pixel stays unused.
	 */
	private void distributeSpace(int targetSize, int[] sizes, int[] baseSizes, List groups) {
		final int count = countStretchColumns(groups);
		if (count == 0) {
			return;
		}

		int sum = 0;
		int[] allSizes = sizes;
		for (int i = allSizes.length; --i >= 0; ) {
			sum += allSizes[i];
		}
		final double pixelsPerHGap = (double) (targetSize - sum) / count;

		int idx = 0;
		Iterator groupIter = groups.iterator();
		while (groupIter.hasNext()) {
			final LayoutGroup group = (LayoutGroup) groupIter.next();
			final int flag = group.getStretch() == Stretch.stretchOnResize ? 1 : 0;
			final int size = sizes[idx] + (int) (pixelsPerHGap * flag);
			sizes[idx] = (size > baseSizes[idx]) ? size : baseSizes[idx];
			++idx;
		}
	}

	/**
	 * A positive getSize is used as it is for a noStretch group. For a stretching group it is a
	 * floor under the largest component measure, e.g. 20 against 35 gives 35. Without a positive
	 * getSize only the largest measure counts, and a group with no components measures 0.
	 */
	private int[] computeSizes(List groups, SizeMeasure measure) {
		final int numGroups = groups.size();
		int[] sizes = new int[numGroups];
		int i = 0;
		Iterator groupIter = groups.iterator();
		while (groupIter.hasNext()) {
			final LayoutGroup group = (LayoutGroup) groupIter.next();

			if (group.getSize() > 0) {
				if (group.getStretch() == Stretch.noStretch) {
					sizes[i] = group.getSize();
				} else {
					final int max = computeMaxSize(group, measure);
					sizes[i] = Math.max(group.getSize(), max);
				}
			} else {
				sizes[i] = computeMaxSize(group, measure);
			}

			++i;
		}
		return sizes;
	}

	private int computeMaxSize(LayoutGroup group, SizeMeasure measure) {
		int biggest = 0;
		final Collection components = group.getEffectiveComponents();
		final Iterator componentIter = components.iterator();
		while (componentIter.hasNext()) {
			final Component c = (Component) componentIter.next();
			// Hidden components count only when ignoreInvisible is false.
			if (ignoreInvisible && !c.isVisible()) {
				continue;
			}

			biggest = Math.max(measure.measure(c), biggest);
		}
		return biggest;
	}

	private int[] computeColumnBounds(int targetSize, Insets insets) {
		// A cached result ignores targetSize; only invalidateLayout forces a new computation.
		if (cachedColumnBounds != null) {
			return cachedColumnBounds;
		}

		final int[] sizes = computeSizes(columns, prefWidthMeasure);
		final int[] minimumSizes = computeSizes(columns, minWidthMeasure);
		// Each column gets at least its minimum width, even where its preferred width is smaller.
		takeMax(sizes, minimumSizes);

		final Iterator keys = getLayoutComponents().iterator();
		while (keys.hasNext()) {
			final Component component = (Component) keys.next();
			final CellConstraints cellConstraints = getConstraints(component);
			final int span = cellConstraints.getWidth();

			// A component spanning several columns may then widen the stretchable columns in its
			// span until they reach its preferred width.
			if (span > 1) {
				distributeSpanned(component, prefWidthMeasure, columns, cellConstraints.getColumn(), span, sizes);
			}
		}

		// If the target is narrower than the summed widths, minimumSizes is the floor.
		distributeSpace(targetSize, sizes, minimumSizes, columns);
		cachedColumnBounds = toPositions(sizes, (insets != null) ? insets.left : 0);
		return cachedColumnBounds;
	}

	/**
	 * Takes the same steps as computeColumnBounds, for heights, starting at the top inset.
	 */
	private int[] computeRowBounds(int targetSize, Insets insets) {
		if (cachedRowBounds != null) {
			return cachedRowBounds;
		}

		final int[] sizes = computeSizes(rows, prefHeightMeasure);
		final int[] minimumSizes = computeSizes(rows, minHeightMeasure);
		takeMax(sizes, minimumSizes);

		final Iterator keys = getLayoutComponents().iterator();
		while (keys.hasNext()) {
			final Component component = (Component) keys.next();
			final CellConstraints cellConstraints = getConstraints(component);
			final int span = cellConstraints.getHeight();

			if (span > 1) {
				distributeSpanned(component, prefHeightMeasure, rows, cellConstraints.getRow(), span, sizes);
			}
		}

		distributeSpace(targetSize, sizes, minimumSizes, rows);
		cachedRowBounds = toPositions(sizes, (insets != null) ? insets.top : 0);
		return cachedRowBounds;
	}

	/**
	 * Splits a spanning component's shortfall evenly over the stretchOnResize groups in its span.
	 * If there are none it uses the stretchIfRequired groups, and otherwise nothing grows;
	 * noStretch groups never grow. Example: columns 50, 60 and 40, the last two stretchOnResize,
	 * and a preferred width of 200: the shortfall is 50, so they become 50, 85 and 65.
	 */
	private void distributeSpanned(Component component, SizeMeasure measure, List groups, int position, int length, int[] sizes) {
		int seen1 = 0;
		int seen2 = 0;
		int sum = 0;
		int i = position;
		for (int done = 0; done < length; ++done, ++i) {
			final Stretch st = ((LayoutGroup) groups.get(i)).getStretch();
			if (st == Stretch.stretchOnResize) {
				++seen1;
			} else if (st == Stretch.stretchIfRequired) {
				++seen2;
			}
			sum += sizes[i];
		}

		final int height = measure.measure(component);
		final int space = height - sum;
		if (space <= 0) {
			return;
		}

		final int toCheck;
		if (seen1 > 0) {
			toCheck = seen1;
		} else {
			if (seen2 == 0) {
				return;
			}
			toCheck = seen2;
		}

		int totalToDistribute = space;
		int restToDistribute = toCheck;
		i = position;
		for (int done2 = 0; done2 < length; ++done2, ++i) {
			final Stretch st2 = ((LayoutGroup) groups.get(i)).getStretch();
			if (st2 == Stretch.noStretch) {
				continue;
			}
			if (st2 == Stretch.stretchIfRequired && seen1 > 0) {
				continue;
			}

			final int distribute = space / toCheck;
			totalToDistribute -= distribute;

			restToDistribute--;
			// The last receiving group also takes the remainder; e.g. a shortfall of 51 over two
			// groups gives 25 and 26.
			sizes[i] += (restToDistribute == 0) ? (distribute + totalToDistribute) : distribute;
		}
	}

	/**
	 * A negative width or height in the constraints means a fixed size of its absolute value
	 * inside the first cell. By default the preferred size is centered. isLeftAligned pins x to the
	 * cell start, and adding isRightAligned then fills the width. isRightAligned alone applies
	 * the offset twice, which places the component at the far end. isTopAligned and isBottomAligned act the
	 * same way on y and height.
	 */
	private void setComponentBounds(Component component, int[] colBounds, int[] rowBounds) {
		final CellConstraints cons = getConstraints(component);
		final Dimension size = component.getPreferredSize();
		int width = size.width;
		int height = size.height;
		final int availWidth;
		final int availHeight;

		if (cons.getWidth() < 0) {
			width = -cons.getWidth();
			// A fixed-size component takes its available width from its first column only.
			availWidth = colBounds[cons.getColumn() + 1] - colBounds[cons.getColumn()];
		} else {
			// Example: column 1 with width 2 and bounds {0, 50, 120, 200} gives 200 - 50 = 150.
			availWidth = colBounds[cons.getColumn() + cons.getWidth()] - colBounds[cons.getColumn()];
		}

		if (cons.getHeight() < 0) {
			height = -cons.getHeight();
			availHeight = rowBounds[cons.getRow() + 1] - rowBounds[cons.getRow()];
		} else {
			availHeight = rowBounds[cons.getRow() + cons.getHeight()] - rowBounds[cons.getRow()];
		}

		// Example: 150 available and a width of 100 give an offset of 25, so x = 75. The offset is
		// negative when the component is larger than its cells.
		final float x0 = (availWidth - width) * 0.5f;
		final float y0 = (availHeight - height) * 0.5f;
		float x = colBounds[cons.getColumn()] + x0;
		float y = rowBounds[cons.getRow()] + y0;
		boolean stop1 = false;
		boolean stop2 = false;

		if (cons.isLeftAligned()) {
			x = colBounds[cons.getColumn()];
			stop1 = true;
		}
		if (cons.isTopAligned()) {
			y = rowBounds[cons.getRow()];
			stop2 = true;
		}
		if (cons.isRightAligned()) {
			if (stop1) {
				width = availWidth;
			} else {
				// With the numbers above, x becomes 50 + 25 + 25 = 100, so the right edge meets
				// the cell end at 200.
				x += x0;
			}
		}
		if (cons.isBottomAligned()) {
			if (stop2) {
				height = availHeight;
			} else {
				y += y0;
			}
		}

		// Float positions are truncated, so 62.5 becomes 62.
		component.setBounds((int) x, (int) y, width, height);
	}

	/**
	 * With ignoreInvisible this builds a new list of the visible components; otherwise it returns
	 * the map's live key set.
	 */
	private Collection getLayoutComponents() {
		if (ignoreInvisible) {
			final Collection col = new ArrayList();
			final Iterator iter = constraintsByComponent.keySet().iterator();
			while (iter.hasNext()) {
				final Component item = (Component) iter.next();
				if (item.isVisible()) {
					col.add(item);
				}
			}
			return col;
		}
		return constraintsByComponent.keySet();
	}

	/**
	 * Unlike computeColumnBounds, this keeps the preferred and minimum sizes apart and adds no
	 * stretch distribution. Spans are applied to both arrays.
	 */
	private void computeLayoutSizes(Insets insets) {
		final int[] prefColWidths = computeSizes(columns, prefWidthMeasure);
		final int[] prefRowHeights = computeSizes(rows, prefHeightMeasure);
		final int[] minColWidths = computeSizes(columns, minWidthMeasure);
		final int[] minRowHeights = computeSizes(rows, minHeightMeasure);

		final Iterator keys = getLayoutComponents().iterator();
		while (keys.hasNext()) {
			final Component component = (Component) keys.next();
			final CellConstraints cons = getConstraints(component);

			final int width = cons.getWidth();
			if (width > 1) {
				final int startCol = cons.getColumn();
				distributeSpanned(component, prefWidthMeasure, columns, startCol, width, prefColWidths);
				distributeSpanned(component, minWidthMeasure, columns, startCol, width, minColWidths);
			}

			final int height = cons.getHeight();
			if (height > 1) {
				final int startRow = cons.getRow();
				distributeSpanned(component, prefHeightMeasure, rows, startRow, height, prefRowHeights);
				distributeSpanned(component, minHeightMeasure, rows, startRow, height, minRowHeights);
			}
		}

		// Insets must be non-null here. Example: column widths 80 and 120 with left 10 and right 9
		// give a preferred width of 219.
		cachedPreferredSize = new Dimension(sumOf(prefColWidths) + insets.left + insets.right, sumOf(prefRowHeights) + insets.top + insets.bottom);
		cachedMinimumSize = new Dimension(sumOf(minColWidths) + insets.left + insets.right, sumOf(minRowHeights) + insets.top + insets.bottom);
	}

	private boolean isDebug() {
		return debugLayout == this;
	}

	/**
	 * Counts only stretchOnResize groups, and is used for rows as well as columns.
	 */
	private static int countStretchColumns(List groups) {
		int count = 0;
		Iterator groupIter = groups.iterator();
		while (groupIter.hasNext()) {
			final LayoutGroup group = (LayoutGroup) groupIter.next();
			if (group.getStretch() == Stretch.stretchOnResize) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Writes the larger value of each pair into sizes1 in place; the two arrays must have the same
	 * length.
	 */
	private static void takeMax(int[] sizes1, int[] sizes2) {
		for (int i = sizes1.length; --i >= 0; ) {
			sizes1[i] = Math.max(sizes1[i], sizes2[i]);
		}
	}

	/**
	 * Example: sizes {50, 70} with offset 10 give positions {10, 60, 130}.
	 */
	private static int[] toPositions(int[] sizes, int offset) {
		final int[] positions = new int[sizes.length + 1];
		positions[0] = offset;
		for (int i = 1; i < positions.length; ++i) {
			positions[i] = positions[i - 1] + sizes[i - 1];
		}
		return positions;
	}

	private static int sumOf(int[] sizes) {
		int result = 0;
		for (int i = sizes.length; --i >= 0; ) {
			result += sizes[i];
		}
		return result;
	}

}
