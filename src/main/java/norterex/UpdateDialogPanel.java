/*
 * A dialog that announces one version. It shows a headline, an optional note, a link to the
 * version's location and, when major-version data is present, a notice about upgrade terms. The
 * default button opens the same location in the browser with referrer and edition parameters, and
 * a close button dismisses the dialog. An optional auto-check box sits below the content, and
 * callers read its state through isAutoCheckSelected.
 */
package norterex;

import java.util.Date;

import javax.swing.JButton;
import javax.swing.JComponent;

final class UpdateDialogPanel extends BaseDialog {
    private final BaseAction openAction;
    private final CheckBoxField autoCheckBox;
    private final JComponent content;

    public UpdateDialogPanel(ProgramInfo programInfo, boolean showAutoCheck, VersionInfo version, Date upgradeEndDate, String edition, ParentWindow parent) {
        if (showAutoCheck) {
            this.autoCheckBox = new CheckBoxField(UpdateTexts.getAutoCheckLabel());
            // Ticked by default, so closing the dialog without touching the box keeps automatic
            // checks on.
            this.autoCheckBox.setSelected(true);
        } else {
            this.autoCheckBox = null;
        }
        this.content = createContent(version, programInfo, upgradeEndDate, edition);
        // The browser action gets the location with the referrer parameters added, which is the
        // same address the content link uses.
        this.openAction = createOpenAction(appendReferrer(version.getLocation().toExternalForm(), edition), parent);
        setTitle(UpdateTexts.getTitle());
    }

    @Override
    protected JButton createButton(ButtonBar buttonBar) {
        if (buttonBar == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // The open action takes the default slot and its button is returned; the close action goes
        // in the cancel slot.
        JButton button = buttonBar.addButton(this.openAction, ButtonPlacement.DEFAULT);
        buttonBar.addButton(new CloseAction(this, CommonTexts.getCloseText(), 0), ButtonPlacement.CANCEL);
        return button;
    }

    @Override
    protected JComponent buildPanel() {
        JComponent component;
        // With the box present, the content goes in row 0 and the box in row 2, with a gap row
        // between them, and the single column stretches on resize.
        if (this.autoCheckBox != null) {
            TableLayoutBuilder builder = new TableLayoutBuilder();
            builder.addColumnStretchOnResize();
            builder.addRow();
            builder.addGapRow();
            builder.addRow();
            builder.add(this.content, 0, 0);
            builder.add(this.autoCheckBox.getComponent(), 2, 0, 1, 1, true, true, true, false);
            component = builder.getContainer();
        } else {
            component = this.content;
        }
        if (component != null) {
            return component;
        }
        // Thrown only if the chosen component turned out to be null.
        throw new IllegalStateException("@NotNull method must not return null");
    }

    public boolean isAutoCheckSelected() {
        // Returns false when the box was never created, so callers can read it without knowing
        // whether it was shown.
        return this.autoCheckBox != null && this.autoCheckBox.isSelected();
    }

    private BaseAction createOpenAction(String url, ParentWindow parent) {
        return new BrowserLinkAction("Open in Browser", url, UpdateTexts.getTitle(), parent);
    }

    private static JComponent createContent(VersionInfo version, ProgramInfo programInfo, Date upgradeEndDate, String edition) {
        TableLayoutBuilder builder = new TableLayoutBuilder();
        builder.addColumnStretchOnResize();
        // Every label in the content wraps at this same width.
        int width = 300;
        builder.add(WrappingLabel.createWrappedLabel(getHeadline(version, programInfo), UiFonts.getTitleFont(), width), builder.addRow(), 0);
        if (version.getNote() != null) {
            builder.addSmallGapRow();
            builder.add(WrappingLabel.createWrappedLabel(version.getNote(), UiFonts.getTextFont(), width), builder.addRow(), 0);
        }
        builder.addGapRow();
        builder.add(HtmlLabel.create(createLinkHtml(version, edition), width), builder.addRow(), 0);
        // The upgrade notice needs an upgrade end date, a major date and a major version; if any
        // of them is missing, the content ends after the link.
        if (upgradeEndDate == null || version.getMajorDate() == null || version.getMajor() == null) {
            return builder.getContainer();
        }
        String notice = null;
        // A different major version gets the expired-period text when its major date is after the
        // end date, and the free-upgrade text otherwise. A same-major version gets the free text
        // only for non-evaluation copies, so evaluation copies get no notice. For example, a major
        // date one day after the end date selects the expired-period text.
        if (!Comparisons.equal((Object) version.getMajor(), (Object) programInfo.getMajorVersion())) {
            notice = version.getMajorDate().after(upgradeEndDate) ? "Note that this is a major new version, but your free upgrade period has already expired. You are welcome to evaluate the new version for free. If you like it, you may purchase an update license for a reduced price." : "You may upgrade to this major new version for *free* because it has been released within your free upgrade period.";
        } else if (!programInfo.isEvaluation()) {
            notice = "You may upgrade to this new version for free.";
        }
        if (notice != null) {
            builder.addSmallGapRow();
            builder.add(WrappingLabel.createWrappedLabel(notice, UiFonts.getTextFont(), width), builder.addRow(), 0);
        }
        return builder.getContainer();
    }

    private static String getHeadline(VersionInfo version, ProgramInfo programInfo) {
        String message = version.getMessage();
        // A message from the feed takes precedence over the generated headline.
        if (message != null) {
            return message;
        }
        if (version.getType() == VersionType.MAJOR_RELEASE) {
            return "A new major release of " + programInfo.getProductName() + " is available.";
        }
        return "A new version of " + programInfo.getProductName() + " is available.";
    }

    /**
     * Info entries show "Please visit" with the bare location as the link text. Other types show
     * "Download version" followed by the name, and both links point to the address with the
     * referrer parameters added.
     */
    private static String createLinkHtml(VersionInfo version, String edition) {
        String externalForm = version.getLocation().toExternalForm();
        StringBuilder sb = new StringBuilder();
        sb.append("<html>");
        sb.append("<body>");
        if (version.getType() == VersionType.INFO) {
            sb.append("Please visit <a href=\"");
            sb.append(appendReferrer(externalForm, edition));
            sb.append("\">");
            sb.append(externalForm);
            sb.append("</a>");
        } else {
            sb.append("<a href=\"");
            sb.append(appendReferrer(externalForm, edition));
            sb.append("\">");
            sb.append("Download version ");
            sb.append(version.getName());
            sb.append("</a>");
        }
        sb.append("</body>");
        sb.append("</html>");
        return sb.toString();
    }

    private static String appendReferrer(String url, String edition) {
        // Only the edition is URL-encoded. For example, a location ending in ?a=1 with the edition
        // x becomes ?a=1&referrer=program&edition=x.
        String referrer = ("referrer=program&edition=" + UrlEncoder.encode(edition, true)) + "";
        return url.contains("?") ? url + "&" + referrer : url + "?" + referrer;
    }
}
