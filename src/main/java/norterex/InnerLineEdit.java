/*
 * Action that replaces one intra-line difference on the target editor's line with the matching
 * text from the source line. The constructor computes the offset, length and text up front through
 * findInnerChange, but only when the caret and mouse offsets coincide. doAction then moves the
 * target caret and swaps the stored range for the stored text. The action stays disabled unless a
 * writable target document, an offset of zero or more, and replacement text were all found.
 */
package norterex;

import java.util.Iterator;
import java.util.List;

import javax.swing.text.BadLocationException;

final class InnerLineEdit extends BaseAction {

    private static final AppLogger LOG = LoggerFactory
        .getLogger("q.compare.applyInnerLineChange");
    private final EditorPane target;
    private Document2 document;
    private int offset;
    private int length;
    private String text;

    public InnerLineEdit(String name, EditorPane source, EditorPane target, int caret_offset, int mouse_offset, boolean right_click) {
        // -1 means no change was found; canEnable requires offset >= 0.
        this.offset = -1;
        this.target = target;

        setName(name);

        if (caret_offset == mouse_offset) {
            findInnerChange(source.getEditorDocument(), target.getEditorDocument(), caret_offset,
                right_click);
        }
        updateEnabled();
    }

    public void doAction() {
        Assert.notNull(this.document);
        try {
            this.target.setCaretPosition(this.offset);
            // Removing and then inserting at the same offset replaces length characters with text.
            // A BadLocationException is logged, not rethrown.
            this.document.remove(this.offset, this.length);
            this.document.insertString(this.offset, this.text, null);
        } catch (BadLocationException e) {
            LOG.error(e);
        }
    }

    protected boolean canEnable() {
        return (super.canEnable()) && (this.document != null)
            && (this.offset >= 0) && (this.text != null);
    }

    private void findInnerChange(Document2 left_view, Document2 right_view, int offset, boolean right_click) {
        LineList left = left_view.getLines();

        // document is assigned before the writable check, so an early return still leaves offset
        // at -1 and text null, and canEnable fails on those.
        this.document = right_view;
        if (!this.document.isWritable()) {
            return;
        }
        LineList right = this.document.getLines();
        Line leftNode = (Line) left.getLineAtOffset(offset);

        Assert.notNull(leftNode);
        int pos = left.indexOf(leftNode);
        Block b1 = (Block) leftNode.getBlock();
        int topPos = left.indexOf(left.getFirstLine(b1));
        int bottomPos = left.indexOf(left.getLastLine(b1));

        Assert.isTrue(Ranges.inRange(topPos, pos, bottomPos));
        Block b2 = b1.getCounterpart();
        Line topRight = (Line) right.getFirstLine(b2);
        Line bottomRight = (Line) right.getLastLine(b2);

        if ((topRight == null) || (bottomRight == null)) {
            return;
        }

        int topRightPos = right.indexOf(topRight);
        int bottomRightPos = right.indexOf(bottomRight);

        if (bottomPos - topPos != bottomRightPos - topRightPos) {
            return;
        }
        Line rightNode = (Line) right.get(topRightPos + pos
            - topPos);

        Assert.notNull(rightNode);

        List changes = leftNode.getInnerChanges();

        if (changes == null) {
            return;
        }

        int lineStart = leftNode.getStartOffset();

        for (Iterator it = changes.iterator(); it.hasNext();) {
            IndexRangePair range = (IndexRangePair) it.next();

            // With right_click, the old range is tested and the old text replaces the new range in
            // the target; otherwise the reverse. The substring calls use the end + 1, which shows
            // the end indexes are inclusive.
            if (!Ranges.inRange((right_click)
                ? range.getOldStart()
                : range.getNewStart(), offset
                - lineStart, right_click
                ? range.getOldEnd() + 1 : range
                .getNewEnd() + 1)) {
                continue;
            }
            String line = leftNode.getText();

            if (right_click) {
                this.offset = (rightNode.getStartOffset() + range
                    .getNewStart());
                this.length = range.getNewLength();
                this.text = line.substring(range.getOldStart(), range
                    .getOldEnd() + 1);
            } else {
                this.offset = (rightNode.getStartOffset() + range
                    .getOldStart());
                this.length = range.getOldLength();
                this.text = line.substring(range.getNewStart(), range
                    .getNewEnd() + 1);
            }
            // Only the first matching change is used.
            break;
        }
    }
}
