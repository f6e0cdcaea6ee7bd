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
		// A full-width field adds one more track and spans two cells through addFieldSpan with
		// height = 2.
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

	public final void addFieldSpan(@NotNull final FieldSpec spec, final int row, final int column, final int height, final int width) {
		// width and height are passed in the order that addFieldInternal declares them.
		addFieldInternal(spec, row, column, width, height, spec.isStretched());
	}

	public final void addField(@NotNull final FieldSpec spec, final int row, final int column) {
		addFieldSpan(spec, row, column, 1, 1);
	}

	/**
	 * With a label, the label takes cell column and the field starts at column + 2. Without one, the field
	 * grows by 2 cells to cover the label and the gap. For example, column = 0 and width = 1 give either a
	 * label at 0 with the field at 2 of width 1, or a field at 0 of width 3.
	 */
	private void addFieldInternal(@NotNull final FieldSpec spec, final int row, final int column, final int width, final int height,
			final boolean stretched) {
		int fieldColumn = column;
		int fieldWidth = width;
		final JComponent label = spec.getLabel();
		if (label != null) {
			add(label, row, fieldColumn, 1, 1, false, true, false, true);
			fieldColumn += 2;
		}
		else {
			fieldWidth += 2;
		}
		// Only a field that spans more than one row fills vertically.
		final boolean verticalFill = height > 1;
		add(spec.getField(), row, fieldColumn, height, fieldWidth, verticalFill, true, verticalFill, stretched);
	}
}
