/*
 * Builds a settings form with an editable date pattern and an editable time pattern, each paired
 * with an example field that shows a fixed sample timestamp in that pattern or an invalid-format
 * marker. loadSettings copies the patterns from DateFormatSettings into the fields and
 * saveSettings writes them back. buildPanel lays the four fields out in a two-by-two grid with a
 * wrapped explanatory label beneath.
 */
package norterex;

import javax.swing.JComponent;

public class DateFormatPanel {

    private final FormatField dateFormatField;
    private final FormatField timeFormatField;

    private final FieldSpec dateExample;
    private final FieldSpec timeExample;

    public DateFormatPanel() {
        this("");
    }

    /**
     * Each example field is built before its format field, which takes it as a constructor
     * argument; postfix only extends the two format labels.
     */
    public DateFormatPanel(String postfix) {
        dateExample = new ExampleField("Example", "2008-12-31 15:34:56", "<invalid format>", false);
        dateFormatField = new FormatField("Date Format" + postfix, dateExample, false);
        timeExample = new ExampleField("Example", "2008-12-31 15:34:56", "<invalid format>", true);
        timeFormatField = new FormatField("Time Format" + postfix, timeExample, true);
    }

    public JComponent buildPanel(String labelText) {
        FormBuilder builder = new FormBuilder();
        builder.addLabelColumn();
        builder.addGapColumn();
        builder.addFillColumn();
        builder.addColumnGap();
        builder.addLabelColumn();
        builder.addGapColumn();
        builder.addFillColumn();
        builder.addRow();
        builder.addRowGap();
        builder.addRow();
        builder.addRowGap();
        builder.addRow();
        builder.addField(dateFormatField, 0, 0);
        builder.addField(timeFormatField, 0, 4);
        builder.addField(dateExample, 2, 0);
        builder.addField(timeExample, 2, 4);
        // Row 4 spans all seven columns (label, gap, fill, column gap, label, gap, fill), and the
        // text wraps at a width of 400.
        builder.add(WrappingLabel.createWrappedLabel(labelText, UiFonts.getDefaultFont(), 400), 4, 0, 1, 7);
        return builder.build();
    }

    public void loadSettings(DateFormatSettings settings) {
        dateFormatField.setValue(settings.getDatePattern());
        timeFormatField.setValue(settings.getTimePattern());
    }

    public void addChangeListener(MnemonicAssigner assigner) {
        dateFormatField.addToPanel(assigner);
        timeFormatField.addToPanel(assigner);
    }

    public void saveSettings(DateFormatSettings settings) throws ValidationException2 {
        settings.setDatePattern(dateFormatField.getValue());
        settings.setTimePattern(timeFormatField.getValue());
    }
}
