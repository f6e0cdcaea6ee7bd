/*
 * Turns a list of hunks into linked blocks across both sides of a DiffModel. render walks the
 * hunks in order. It fills each unchanged stretch between hunks with a pair of linked equal blocks
 * and gives each hunk a pair of blocks marked insert, delete, change or modify. For change hunks
 * it also attaches per-line matches from the line map. As a BackgroundTask, setData stores the
 * next lines and map and schedules run, which renders them and then clears the cache; a null map
 * cancels pending work instead.
 */
package norterex;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** Background renderer for diff blocks. Renders a job's hunks into lines and links */
public final class DiffRenderer extends BackgroundTask {

   
	
    private final DiffModel model;
    private final RenderCache cache;
    private List lines;
    private Map lineMap;

    /** Renders all line data. */
    public static void render(DiffModel model, List lines, Map lineMap) {

        // Must run on the event thread, because it relinks the model's lines.
        EdtGuard.assertEdt();

        LineSource source1 = model.getLeftSource();
        LineSource source2 = model.getRightSource();
        // Both sources are reset before any new block is created from them.
        source1.reset();
        source2.reset();

        LineIndex i1 = new LineIndex(model.getLeft());
        LineIndex i2 = new LineIndex(model.getRight());

        int gapStart1 = -1;
        int gapStart2 = -1;
        for(Iterator it = lines.iterator(); it.hasNext();) {
        	
        	
            Hunk hunk     =        ((Hunk) it.next());
            int start1    =        hunk.getLeftStart();
            int start2    =        hunk.getRightStart();
            // End indexes are inclusive: a hunk from 3 to 5 spans 3 lines, and an end one below
            // the start gives 0, an empty side.
            int linecount =        (hunk.getLeftEnd() - hunk.getLeftStart()) + 1;
            int linecount1 =       (hunk.getRightEnd() - hunk.getRightStart()) + 1;
            Assert.check(start1 >= gapStart1);
            Assert.check(start2 >= gapStart2);
            if(gapStart1 + 1 < start1) {
                Assert.check(gapStart2 + 1 < start2);
                renderGap(source1, source2, i1, i2,
                    gapStart1 + 1, gapStart2 + 1, start1 - (gapStart1 + 1),
                    start2 - (gapStart2 + 1));
            }
            
            // Each side's mark depends on its own count and its peer's: no own lines gives insert,
            // no peer lines gives delete, and otherwise isChange chooses change or modify.
            Block l = createMark(i1, source1, start1, linecount, linecount1, hunk.isChange());
            Block l1 = createMark(i2, source2, start2, linecount1, linecount, hunk.isChange());
            if(hunk.isChange()) {
                // linkMoved asserts equal counts, so change hunks must have the same length on
                // both sides.
                linkMoved(i1, i2, start1, start2, linecount, linecount1, lineMap);
            }
            
            l.link(l1);

            // The next gap starts after this hunk's inclusive end.
            gapStart1 = hunk.getLeftEnd();
            gapStart2 = hunk.getRightEnd();
        }

        // Covers the lines after the last hunk; with no hunks at all, this makes one equal pair
        // over both whole documents.
        if(gapStart1 < i1.size() - 1 || gapStart2 < i2.size() - 1) {
            renderGap(source1, source2, i1, i2, gapStart1 + 1, gapStart2 + 1,
                i1.size() - (gapStart1 + 1), i2.size() - (gapStart2 + 1));
        }

        // Listeners receive the hunk count, not a line count.
        model.notifyLineChanged(lines.size());
    }

    /** Creates a diff renderer. */
    public DiffRenderer(DiffModel m, FocusedViewProvider c) {

        super(500, true);

        if(m == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        
		
        model = m;
        cache = new RenderCache(c);
        return;
    }

    @Override
    protected void run() {

        render(model, lines, lineMap);
        // The cache is cleared only after the render has finished.
        cache.clear();
        return;
    }

    /** Sets new results to be rendered. */
    public void setData(List l, Map map) {

        lines = l;
        lineMap = map;
        // ResetTask passes a null map; render is then not scheduled, and the stored lines wait for
        // the next setData.
        if(lineMap == null) {
            cancelPending();
        } else {
            schedule();
        }
        return;
    }
    
    private static void renderGap(
        LineSource PeerLineSource, 
        LineSource OwnerLineSource,
        LineIndex lineIndex,
        LineIndex peerLineIndex,
        int line,
        int peerLine,
        int count,
        int peerCount)
	{	
		
        Block       block  = new Block(PeerLineSource, Side.equalMark);
        Block     block1  = new Block(OwnerLineSource, Side.equalMark);
        block.link(block1);
        markLines(block, lineIndex, line, count);
        markLines(block1, peerLineIndex, peerLine, peerCount);
    }

    private static void markLines(Block mark, LineIndex index, int line, int count) {

        // Stops at the index's size, so a range running past the document end marks only the lines
        // that exist; a count of 0 marks nothing.
        for(int i = line; i < line + count && i < index.size(); i++) {
            index.get(i).setBlock(mark);
        }
    }

    private static Block createMark(
        LineIndex lineIndex,
        LineSource PeerLineSource,
        int  line,
        int  count,
        int peerCount,
        boolean b)
	{
        Block block;
        if(count == 0) {
            // A hunk that is empty on both sides fails here.
            Assert.check(peerCount > 0);
            block = new Block(PeerLineSource, Side.insertMark);
        } else if(peerCount == 0) {
            block = new Block(PeerLineSource, Side.deleteMark);
        } else if(b) {
            block = new Block(PeerLineSource, Side.changeMark);
        } else {
            block = new Block(PeerLineSource, Side.modifyMark);
        }
        
        markLines(block, lineIndex, line, count);
        return block;
    }

    private static void linkMoved(
        LineIndex      i1,
        LineIndex      i2,
        int      line1,
        int      line2,
        int  linecount,
        int  linecount1,
        Map lineMap)
	{
	
        Assert.check(linecount == linecount1);
        for(int i = 0; i < linecount; i++) {
            Line l = (Line)i1.get(line1 + i);
            // Each line looks up its own entry in lineMap, keyed by the Line object; a line
            // without an entry gets a null match list.
            l.setMatches((List)lineMap.get(l));
            l = (Line)i2.get(line2 + i);
            l.setMatches((List)lineMap.get(l));
        }
    }
}
