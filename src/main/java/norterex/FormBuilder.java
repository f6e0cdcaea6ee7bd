package norterex;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

/**
 * Form layout builder.
 */
public class FormBuilder extends TableLayoutBuilder {
	/**
	 * Index 0 holds the label, index 1 is the gap track from addColumnAlt, and index 2 holds the
	 * field.
	 */
	public static JComponent labelledRow(@NotNull final FieldSpec spec) {
		final FormBuilder helper = new FormBuilder();
		helper.addColumnNoStretch();
		helper.addColumnAlt();
		helper.addColumnNoStretch();
		helper.addRow();
		helper.addField(spec, 0, 0);
		return helper.getContainer();
	}

	/**
	 * Same as labelledRow, except that the field's track is resizable.
	 */
	public static JComponent stretchedRow(@NotNull final FieldSpec spec) {
		final FormBuilder helper = new FormBuilder();
		helper.addColumnNoStretch();
		helper.addColumnAlt();
		helper.addColumnStretchOnResize();
		helper.addRow();
		helper.addField(spec, 0, 0);
		return helper.getContainer();
	}

	public static JComponent adaptiveRow(@NotNull final FieldSpec spec) {
		// A full-width field adds one more track and spans two cells through addFieldSpan with w =
		// 2.
		if (spec.isFullWidth()) {
			final FormBuilder helper = new FormBuilder();
			helper.addColumnNoStretch();
			helper.addColumnAlt();
			if (spec.isStretched()) {
				helper.addColumnStretchOnResize();
			}
			else {
				helper.addColumnNoStretch();
			}
			helper.addRow();
			helper.addRowStretchOnResize();
			helper.addFieldSpan(spec, 0, 0, 2, 1);
			return helper.getContainer();
		}
		else {
			final FormBuilder helper = new FormBuilder();
			helper.addColumnNoStretch();
			helper.addColumnAlt();
			if (spec.isStretched()) {
				helper.addColumnStretchOnResize();
			}
			else {
				helper.addColumnNoStretch();
			}
			helper.addRow();
			helper.addField(spec, 0, 0);
			return helper.getContainer();
		}
	}

	/**
	 * c1 goes at index 0 and c2 at index 2, leaving index 1 as the gap.
	 */
	public static JComponent pairRow(@NotNull final JComponent c1, @NotNull final JComponent c2) {
		final FormBuilder helper = new FormBuilder();
		helper.addColumnNoStretch();
		helper.addColumnAlt();
		helper.addColumnStretchOnResize();
		helper.addRow();
		helper.add(c1, 0, 0);
		helper.add(c2, 0, 2);
		return helper.getContainer();
	}

	public FormBuilder() {
		this(null);
	}

	public FormBuilder(final boolean useGridLayout) {
		this(null, useGridLayout);
	}

	public FormBuilder(final JComponent container) {
		this(container, false);
	}

	public FormBuilder(final JComponent container, final boolean useGridLayout) {
		super(container, useGridLayout);
	}

	/**
	 * The form's container, once the fields are added.
	 */
	public final JComponent build() {
		return getContainer();
	}

	/**
	 * Adds a column for labels, as wide as its widest component; returns its index.
	 */
	public final int addLabelColumn() {
		return addColumnNoStretch(0);
	}

	/**
	 * Adds a column of the dialog's horizontal gap.
	 */
	public final int addGapColumn() {
		return addColumnGap();
	}

	/**
	 * Adds a column that takes the extra width.
	 */
	public final int addFillColumn() {
		return addColumnFill();
	}

	/**
	 * Adds a row for components, as high as its highest one.
	 */
	public final int newRow() {
		return addRow();
	}

	/**
	 * Adds a row that takes the extra height.
	 */
	public final int addStretchRow() {
		return addRowStretchOnResize();
	}

	public final void addFieldSpan(@NotNull final FieldSpec spec, final int x, final int y, final int w, final int h) {
		// h and w are passed in the order that addFieldInternal declares them.
		addFieldInternal(spec, x, y, h, w, spec.isStretched());
	}

	public final void addField(@NotNull final FieldSpec spec, final int x, final int y) {
		addFieldSpan(spec, x, y, 1, 1);
	}

	/**
	 * With a label, the label takes cell y and the field starts at y + 2. Without one, the field
	 * grows by 2 cells to cover the label and the gap. For example, y = 0 and h = 1 give either a
	 * label at 0 with the field at 2 of height 1, or a field at 0 of height 3.
	 */
	private void addFieldInternal(@NotNull final FieldSpec spec, final int x, final int y, final int h, final int w,
			final boolean stretched) {
		int cy = y;
		int ch = h;
		final JComponent label = spec.getLabel();
		if (label != null) {
			add(label, x, cy, 1, 1, false, true, false, true);
			cy += 2;
		}
		else {
			ch += 2;
		}
		// Only a field that spans more than one x cell fills horizontally.
		final boolean horizontalContent = w > 1;
		add(spec.getField(), x, cy, w, ch, horizontalContent, true, horizontalContent, stretched);
	}
}
