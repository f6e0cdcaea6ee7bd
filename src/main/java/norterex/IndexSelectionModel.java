/*
 * Keeps a Swing list selection as a short ordered list of at most two Integer indices rather than
 * as ranges, and tells ListSelectionListeners when it changes. Each selection-changing method
 * snapshots the list, edits it through addIndexes or direct removal, then passes the snapshot to
 * fireValueChanged. fireValueChanged compares the old and new lists and reports the span that
 * covers both. The first entry acts as anchor and the last as lead, so the order of the list
 * carries meaning. Index shifting on row insertion or removal edits entries in place and notifies
 * no listeners.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.ListSelectionModel;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class IndexSelectionModel implements ListSelectionModel {
    /**
     * Raw list of Integer values, oldest first. addIndexes trims it to two entries, and the
     * equality check in fireValueChanged depends on its order.
     */
    private final List selectedIndices = new ArrayList();
    private final EventListenerList listeners = new EventListenerList();
    /**
     * Passed into every event as its isAdjusting flag. Toggling it through setValueIsAdjusting
     * fires an event by itself.
     */
    private boolean valueAdjusting;
    /**
     * Stored and returned only. No other method reads it, so the two-entry behaviour holds in any
     * mode.
     */
    private int selectionMode;

    /**
     * Replaces the whole selection with the two endpoints. Example: with [1, 4] selected,
     * setSelectionInterval(6, 9) yields [6, 9] and an event spanning 1 to 9.
     */
    public void setSelectionInterval(int firstIndex, int lastIndex) {
        List oldIndices = new ArrayList(this.selectedIndices);
        this.selectedIndices.clear();
        addIndexes(firstIndex, lastIndex);
        fireValueChanged(oldIndices);
    }

    /**
     * Adds the endpoints to the existing entries, and addIndexes keeps only the latest two.
     * Example: [1, 4] plus (6, 6) becomes [1, 4, 6] and then [4, 6].
     */
    public void addSelectionInterval(int index0, int index1) {
        List oldIndices = new ArrayList(this.selectedIndices);
        addIndexes(index0, index1);
        fireValueChanged(oldIndices);
    }

    public void removeSelectionInterval(int index0, int index1) {
        List oldIndices = new ArrayList(this.selectedIndices);
        Iterator i = this.selectedIndices.iterator();
        while (i.hasNext()) {
            Integer index = (Integer) i.next();
            // Only entries equal to one of the two endpoints are removed, not the values between
            // them. Example: removing (2, 5) from [3, 5] leaves [3].
            if ((index.intValue() == index0) || (index.intValue() == index1)) {
                i.remove();
            }
        }
        fireValueChanged(oldIndices);
    }

    public int getMinSelectionIndex() {
        // 2147483647 is Integer.MAX_VALUE and marks that no entry was seen, so an empty selection
        // returns -1.
        int minIndex = 2147483647;
        for (Integer index : (List<Integer>) this.selectedIndices) {
            minIndex = Math.min(minIndex, index.intValue());
        }
        return minIndex != 2147483647 ? minIndex : -1;
    }

    public int getMaxSelectionIndex() {
        int maxIndex = Integer.MIN_VALUE;
        for (Integer index : (List<Integer>) this.selectedIndices) {
            maxIndex = Math.max(maxIndex, index.intValue());
        }
        return maxIndex != Integer.MIN_VALUE ? maxIndex : -1;
    }

    public boolean isSelectedIndex(int index) {
        return this.selectedIndices.contains(new Integer(index));
    }

    public int getAnchorSelectionIndex() {
        // The anchor is the oldest kept entry and the lead is the newest. Both setters below do
        // nothing, so only addIndexes moves them.
        return this.selectedIndices.size() > 0 ? ((Integer) this.selectedIndices.get(0)).intValue() : -1;
    }

    public void setAnchorSelectionIndex(int anchorIndex) {
    }

    public int getLeadSelectionIndex() {
        return this.selectedIndices.size() > 0 ? ((Integer) this.selectedIndices.get(this.selectedIndices.size() - 1)).intValue() : -1;
    }

    public void setLeadSelectionIndex(int leadIndex) {
    }

    public void clearSelection() {
        List oldIndices = new ArrayList(this.selectedIndices);
        this.selectedIndices.clear();
        fireValueChanged(oldIndices);
    }

    public boolean isSelectionEmpty() {
        return this.selectedIndices.isEmpty();
    }

    /**
     * Shifts entries after a block of rows is inserted. Entries above index always move, and an
     * entry equal to index moves only when before is true. Example: [4, 8] with (4, 2, true)
     * becomes [6, 10], and with before false it becomes [4, 10].
     */
    public void insertIndexInterval(int index, int length, boolean before) {
        for (int i = 0; i < this.selectedIndices.size(); i++) {
            Integer oldIndex = (Integer) this.selectedIndices.get(i);
            if ((oldIndex.intValue() > index) || ((oldIndex.intValue() == index) && (before))) {
                this.selectedIndices.set(i, new Integer(oldIndex.intValue() + length));
            }
        }
    }

    public void removeIndexInterval(int index0, int index1) {
        for (int i = 0; i < this.selectedIndices.size(); i++) {
            Integer oldIndex = (Integer) this.selectedIndices.get(i);
            if ((oldIndex.intValue() >= index0) && (oldIndex.intValue() <= index1)) {
                this.selectedIndices.remove(i);
                // The step back keeps the loop from skipping the entry that slides into slot i
                // after the removal.
                i--;
            } else if (oldIndex.intValue() > index1) {
                // Entries past the removed block drop by its length. Example: removing 4..6 from
                // [2, 5, 9] drops 5 and turns 9 into 6.
                this.selectedIndices.set(i, new Integer(oldIndex.intValue() - (index1 - index0 + 1)));
            }
        }
    }

    public void setValueIsAdjusting(boolean valueIsAdjusting) {
        // Only a real toggle fires. With a null snapshot, the event spans just the current
        // selection.
        boolean valueChanged = this.valueAdjusting != valueIsAdjusting;
        this.valueAdjusting = valueIsAdjusting;
        if (valueChanged) {
            fireValueChanged(null);
        }
    }

    public boolean getValueIsAdjusting() {
        return this.valueAdjusting;
    }

    public void setSelectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
    }

    public int getSelectionMode() {
        return this.selectionMode;
    }

    public void addListSelectionListener(ListSelectionListener listener) {
        this.listeners.add(ListSelectionListener.class, listener);
    }

    public void removeListSelectionListener(ListSelectionListener listener) {
        this.listeners.remove(ListSelectionListener.class, listener);
    }

    /**
     * Re-adding an index first removes its old copy, so it moves to the newest position, and
     * trimming from the front then keeps the last two. Example: [3, 7] with (5, 5) becomes [3, 7,
     * 5] and then [7, 5].
     */
    private void addIndexes(int anchorIndex, int leadIndex) {
        Integer anchor = new Integer(anchorIndex);
        Integer lead = new Integer(leadIndex);
        this.selectedIndices.remove(anchor);
        this.selectedIndices.remove(lead);
        this.selectedIndices.add(anchor);
        if (anchorIndex != leadIndex) {
            this.selectedIndices.add(lead);
        }
        while (this.selectedIndices.size() > 2) {
            this.selectedIndices.remove(0);
        }
    }

    /**
     * Fires one event whose range covers every index in the old snapshot or the new list. Example:
     * old [2, 5] and new [5, 9] give the set {2, 5, 9} and an event from 2 to 9.
     */
    private void fireValueChanged(List oldSelectedIndices) {
        Set changes = new HashSet();
        if (oldSelectedIndices != null) {
            // List equality is order-sensitive, so a change from [3, 7] to [7, 3] still fires.
            if (oldSelectedIndices.equals(this.selectedIndices)) {
                return;
            }
            changes.addAll(oldSelectedIndices);
        }
        changes.addAll(this.selectedIndices);
        // An empty union means nothing was or is selected, so no event is sent.
        if (changes.size() == 0) {
            return;
        }
        int firstIndex = ((Integer) Collections.min(changes)).intValue();
        int lastIndex = ((Integer) Collections.max(changes)).intValue();

        Object[] l = this.listeners.getListenerList();
        ListSelectionEvent e = null;

        // EventListenerList stores class and listener in pairs. Walking backward from the last
        // pair notifies the latest-added listener first, and the event is built once, on the first
        // match.
        for (int i = l.length - 2; i >= 0; i -= 2) {
            if (l[i] == ListSelectionListener.class) {
                if (e == null) {
                    e = new ListSelectionEvent(this, firstIndex, lastIndex, this.valueAdjusting);
                }
                ((ListSelectionListener) l[(i + 1)]).valueChanged(e);
            }
        }
    }
}
