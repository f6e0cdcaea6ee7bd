package norterex;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.StyleSheet;

import org.jetbrains.annotations.Nullable;

/**
 * The commit detail panel, displaying info about the commit selected in the commit table.
 */
final class CommitDetailPanel {

    private final CommitListPanel commitTable;
    private final BranchSelectionModel commitSelector;
    private final CommitFileIndex bodyFormatter;
    private final DateFormatProvider dateFormatProvider;
    private final ParentWindow parentFrame;
    private final GravatarCache iconLoader;

    private final JTextField dateField;
    /**
     * messagePane shows the author line and authorPane the committer line; dateField and
     * committerDateField hold the matching dates.
     */
    private final JEditorPane messagePane;
    private final LabelIconTarget avatarIcon;
    private final JEditorPane authorPane;
    private final JTextField committerDateField;
    private final JEditorPane parentsPane;
    private final JEditorPane nextPane;
    private final JEditorPane branchesPane;
    private final JTextField hashField;
    private final JComponent headerPanel;
    private final JScrollPane scrollPane;

    /**
     * Style sheet instance with default rules.
     */
    private static final StyleSheet styleSheet;

    static {
        styleSheet = new StyleSheet();
        // Zero margins keep paragraph and pre lines tight in every pane that shares this sheet.
        styleSheet.addRule("p { margin: 0; }");
        styleSheet.addRule("pre { margin: 0; }");
        styleSheet.addRule("a {color: blue; text-decoration: underline}");
    }

    private static final Border border;

    static {
        JLabel label = LabelFactory.create("Template Content");
        Border b = label.getBorder();
        // Uses the insets of a label's border so pane and field text lines up with label text;
        // with no border, UiUtils.emptyBorder is used.
        Insets insets = b != null? b.getBorderInsets(label): null;
        border = insets != null? new EmptyBorder(insets): UiUtils.emptyBorder;
    }

    /**
     * Commit now shown, or null; package-visible because CommitInfoAction reads it for its
     * subject.
     */
    RefLabelIcon commit;

    public CommitDetailPanel(
            CommitListPanel commitTable,
            BranchSelectionModel commitSelector,
            CommitFileIndex bodyFormatter,
            DateFormatProvider dateFormatProvider,
            GravatarCache iconLoader,
            ParentWindow parentFrame)
    {
        this.commitTable = commitTable;
        this.commitSelector = commitSelector;
        this.bodyFormatter = bodyFormatter;
        this.dateFormatProvider = dateFormatProvider;
        this.iconLoader = iconLoader;
        this.parentFrame = parentFrame;

        messagePane = createMailPane();
        dateField = createTextField();
        avatarIcon = new LabelIconTarget(new JLabel(iconLoader.getDefaultIcon()));
        authorPane = createMailPane();
        committerDateField = createTextField();
        hashField = createTextField();
        parentsPane = createCommitLinkPane();
        nextPane = createCommitLinkPane();
        branchesPane = createRefPane();

        // force is needed here: commit is still null, so the identity check in setCommit would
        // otherwise return before clearing anything.
        setCommit(null, true);

        LayoutModel layoutModel = new LayoutModel();
        // Must be assigned before createLayout, which embeds this.headerPanel; the same
        // LayoutModel goes to column 0 of every form built here.
        headerPanel = createLabeledRow(layoutModel, ColumnNames.committerLabel(), authorPane, ColumnNames.commitDateLabel(), committerDateField);
        scrollPane = createLayout(layoutModel);
    }

    public JComponent getContentView() {
        return (JComponent) scrollPane.getViewport().getView();
    }

    public JComponent getScrollPane() {
        return scrollPane;
    }

    public void setCommit(@Nullable RefLabelIcon commit, boolean force) {
        EdtGuard.assertEdt();

        // Passing the commit already shown (same object) does nothing unless force is true.
        if (commit == this.commit && !force) return;

        this.commit = commit;

        if (commit == null) {
            messagePane.setText(null);
            dateField.setText(null);

            // A null e-mail is requested so the avatar is reset along with the texts.
            iconLoader.requestIcon(null, avatarIcon);
            authorPane.setText(null);
            committerDateField.setText(null);

            hashField.setText(null);

            parentsPane.setText(null);
            nextPane.setText(null);
            branchesPane.setText(null);

            return;
        }

        // Without CommitInfo the name, date and hash fields are left as they are; the link panes
        // below are still rebuilt.
        CommitInfo info = commit.getRef();
        if (info != null) {
            DateFormat format = dateFormatProvider.getDateTimeFormat();

            String author = info.getAuthorName();
            String email = info.getAuthorEmail();
            Date authorDate = info.getAuthorDate();
            String committer = info.getCommitterName();
            Date commitDate = info.getCommitDate();

            showAuthor(author, email, messagePane);
            setDateText(format, authorDate, dateField);
            iconLoader.requestIcon(email, avatarIcon);
            showAuthor(committer, info.getCommitterEmail(), authorPane);
            setDateText(format, commitDate, committerDateField);

            // The committer row appears only when the author and committer names differ.
            headerPanel.setVisible(!Comparisons.equal(author, committer));
            hashField.setText(info.getCommitId().getName());
        }

        // Sizes fixed for the previous commit are reset first, so the pass below measures the
        // panes afresh.
        clearPane(parentsPane);
        clearPane(nextPane);
        clearPane(branchesPane);

        // Laying out the container now gives parentsPane its current width, which sizePane needs
        // to compute each pane's height.
        JComponent pane = (JComponent) parentsPane.getParent();
        LayoutManager2 manager = (LayoutManager2) pane.getLayout();
        manager.invalidateLayout(pane);
        manager.layoutContainer(pane);
        int width = parentsPane.getWidth();

        showCommitList(commit.getChildren(), dateFormatProvider, parentsPane);
        showCommitList(commit.getLines(), dateFormatProvider, nextPane);
        showRefs(bodyFormatter.getFilesFor(commit.getNode()), branchesPane);

        // Width is 0 before the panel has ever been laid out; then sizing is skipped and normal
        // layout decides.
        if (width > 0) {
            sizePane(parentsPane, width);
            sizePane(nextPane, width);
            sizePane(branchesPane, width);
            manager.invalidateLayout(pane);
            manager.layoutContainer(pane);
        }
    }

    private void clearPane(JEditorPane parentsPane) {
        parentsPane.setMinimumSize(null);
        parentsPane.setPreferredSize(null);
        parentsPane.setText(null);
    }

    private void sizePane(JEditorPane pane, int width) {
        // Giving the pane its width first makes the HTML view wrap there, so the preferred height
        // read next fits the text; 100 is only a starting height. Example: width 300 and text
        // wrapping to three lines yields the height of three lines, and the pane is fixed at 300
        // by that height.
        pane.setMinimumSize(new Dimension(1, 1));
        pane.setSize(new Dimension(width, 100));
        int height = pane.getPreferredSize().height;
        UiUtils.fixSize(pane, new Dimension(width, height));
    }

    private void showAuthor(@Nullable String name, @Nullable String email, JEditorPane pane) {
        HtmlBuilder b = new HtmlBuilder();
        b.appendEscaped(name);
        b.appendEscaped(" <");
        b.appendLink("norterex://mailto?" + email, email);
        b.appendEscaped(">");

        pane.setText(b.wrap("<html><body><pre>", "</pre></body></html>"));
    }

    private void setDateText(DateFormat format, @Nullable Date date, JTextField field) {
        field.setText(date != null? format.format(date): null);
    }

    private void showCommitList(List lines, DateFormatProvider formatter, JEditorPane parentsPane) {
        // Sorts a copy by each node's commit, so the commit's own list is not reordered.
        List list = new ArrayList(lines);
        Collections.sort(list, new CommitIdComparator(this));

        HtmlBuilder b = new HtmlBuilder();
        if (list.size() > 0) {
            for (Iterator i = list.iterator(); i.hasNext();) {
                RefLabelIcon line = (RefLabelIcon)i.next();
                CommitInfo info = line.getRef();
                CommitData data = info != null? info.getData(): null;

                // Link text: without CommitInfo, the node name when the node has no commit, else
                // "click to load"; with CommitInfo but no data, "click to load"; with data, the
                // formatted author line plus the short message.
                String name;
                if (info == null) {
                    name = line.getNode().getCommit() == null? line.getNode().getName(): "click to load";
                } else {
                    name = data != null? CommitFormatter.formatAuthorLine(data, formatter): "click to load";
                }

                b.append("<p>");
                // The link carries the node name, which selectCommit matches against table rows.
                b.appendLink("norterex://selectCommit?" + line.getNode().getName(), name);
                if (data != null) {
                    b.append(": ");
                    b.appendEscaped(data.getShortMessage());
                }
                b.append("</p>");
            }
        } else {
            b.append("<p>none</p>");
        }

        parentsPane.setText(b.wrap("<html><body>", "</body></html>"));
    }

    private void showRefs(Collection names, JEditorPane branchesPane) {
        // No refs leaves the pane empty, as clearPane left it, instead of printing "none".
        if (names.isEmpty()) return;
        List refs = new ArrayList(names);
        Collections.sort(refs, SortKeyComparator.INSTANCE);

        HtmlBuilder b = new HtmlBuilder();
        for (Iterator i = refs.iterator(); i.hasNext();) {
            CommitRef refName = (CommitRef)i.next();

            b.append("<p>");
            // The link carries the full ref name for selectRef; the visible text is the short
            // name.
            b.appendLink("norterex://selectRef?" + refName.getFullName(), refName.getShortName());
            b.append("</p>");
        }

        branchesPane.setText(b.wrap("<html><body>", "</body></html>"));
    }

    private JEditorPane createMailPane() {
        return createPane(new MailtoLinkHandler(this));
    }


    private JEditorPane createCommitLinkPane() {
        return createPane(new CommitLinkHandler(this));
    }

    private JEditorPane createRefPane() {
        return createPane(new RefLinkHandler(this));
    }

    private JEditorPane createPane(HyperlinkListener linkListener) {
        // Each pane gets its own HTMLDocument over the shared style sheet, the label-matched
        // border and one link handler.
        JEditorPane pane = UiUtils.createHtmlPane(null);
        pane.setDocument(new HTMLDocument(styleSheet));
        pane.setBorder(border);
        pane.addHyperlinkListener(linkListener);
        pane.setOpaque(false);
        return pane;
    }

    private JTextField createTextField() {
        JTextField field = new JTextField();
        field.setEditable(false);
        field.setOpaque(false);
        field.setBorder(border);
        return field;
    }

    /**
     * Builds two label/value rows: labels in column 0 (tied to the shared LayoutModel), a gap
     * column, then a fill column for values; rows 1 and 3 are gaps, so items go to rows 0 and 2.
     */
    private JComponent createLabeledRow(LayoutModel layout, String string, JComponent pane, String string2, JComponent pane2) {
        FormBuilder builder = new FormBuilder();
        builder.addColumnNoStretch(0, layout);

        builder.addGapColumn();
        builder.addFillColumn();

        builder.addRow();
        builder.addRowGap();
        builder.addRow();
        builder.addRowGap();

        builder.add(LabelFactory.create(string), 0, 0);
        builder.add(pane, 0, 2);

        builder.add(LabelFactory.create(string2), 2, 0);
        builder.add(pane2, 2, 2);

        JComponent headerPanel = builder.build();
        headerPanel.setOpaque(false);
        return headerPanel;
    }

    private JScrollPane createLayout(LayoutModel layout) {
        JComponent headerPanel = createLabeledRow(layout, ColumnNames.authorLabel(), messagePane, ColumnNames.dateLabel(), dateField);

        FormBuilder builder = new FormBuilder(new ScrollablePanel(), true);
        builder.addColumnNoStretch(0, layout);

        builder.addGapColumn();
        builder.addFillColumn();

        builder.addGapColumn();
        builder.addLabelColumn();

        // The add calls below address rows by position in this sequence: 0 and 1 for the header
        // forms, 3 for the hash, 5, 8 and 11 for Previous, Next and Branches. Adding or removing a
        // row here shifts those numbers.
        builder.addRow();
        builder.addRow();
        builder.addStretchRow();
        builder.addRow();
        builder.addRowGap();
        builder.addRow();

        builder.addStretchRow();
        builder.addRowGap();
        builder.addRow();

        builder.addStretchRow();
        builder.addRowGap();
        builder.addRow();

        builder.addStretchRow();

        builder.add(headerPanel, 0, 0, 1, 3);
        builder.add(avatarIcon.getLabel(), 0, 4, 4, 1, true, true, false, true);

        builder.add(this.headerPanel, 1, 0, 1, 3);

        builder.add(LabelFactory.create(ColumnNames.shaLabel()), 3, 0);
        builder.add(hashField, 3, 2);

        builder.add(LabelFactory.create("Previous"), 5, 0);
        builder.add(parentsPane, 5, 2, 2, 3);

        builder.add(LabelFactory.create("Next"), 8, 0);
        builder.add(nextPane, 8, 2, 2, 3);

        builder.add(LabelFactory.create("Branches"), 11, 0);
        builder.add(branchesPane, 11, 2, 2, 3);

        PopupScrollPane pane = PopupScrollPane.create(builder.build(), new Dimension(200, 100));
        pane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        return pane;
    }

    /**
     * Called from CommitLinkHandler; scans the table rows by node name and makes the first match
     * the cursor row, otherwise shows a not-found message.
     */
    void selectCommit(String commitId) {
        List<RefLabelIcon> items = commitTable.getItems();
        for (RefLabelIcon label: items) {
            if (label.getNode().getName().equals(commitId)) {
                commitTable.setCursorItem(label);
                return;
            }
        }

        // Not found
        Dialogs.showMessageDefault("Commit not found", "Commit '" + commitId + "' is currently not displayed in the table.", null, parentFrame);
    }

    /**
     * Called from RefLinkHandler; first looks for a table row whose refs include this ref, then
     * tries commitSelector.selectRef, and shows the not-found message only when that returns
     * false.
     */
    final void selectRef(String refName) {
        CommitRef refName2 = CommitRef.fromName(refName);
        List<RefLabelIcon> items = commitTable.getItems();
        for (RefLabelIcon item: items) {
            for (NodeRef entry: (List<NodeRef>) item.getItems()) {
                if (entry.getRef().equals(refName2)) {
                    commitTable.setCursorItem(item);
                    return;
                }
            }
        }

        if (commitSelector.selectRef(refName2)) return;

        // Not found
        Dialogs.showMessageDefault("Commit not found", "Commit '" + refName + "' is currently not displayed in the table.", null, parentFrame);
    }

    /**
     * Called from MailtoLinkHandler; the mail action runs only when it reports itself enabled.
     */
    final void showCommitInfo(String email) {
        MailToAction action = new CommitInfoAction(this, email);
        if (action.isEnabled()) action.doAction();
    }
}
