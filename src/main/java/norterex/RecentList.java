/*
 * Keeps recent strings newest first in a raw list that settings readers and writers get directly.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class RecentList {
    private final List items = new ArrayList();

    public List getItems() {
        // Returns an unmodifiable snapshot with null entries dropped, so later changes to the list
        // don't show in it.
        List list = new ArrayList(this.items);
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            if (iterator.next() == null) {
                iterator.remove();
            }
        }
        return Collections.unmodifiableList(list);
    }

    public void addRecent(String item, int max) {
        // Removing the first equal entry keeps an item from appearing twice. Trimming before the
        // insert lets the list hold max plus one: with max 2 and [a, b, c], adding d gives [d, a,
        // b]. A max of zero or less leaves only the new item.
        items.remove(item);
        trim(max);
        items.add(0, item);
    }

    public void clear() {
        items.clear();
    }

    private void trim(int count) {
        Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
            iterator.next();
            count--;
            if (count < 0) {
                iterator.remove();
            }
        }
    }

    public void addFromSource(String s, SettingsWriter settings) throws SettingsLoadException {
        settings.write(s, items);
    }

    public void addFromParser(String s, SettingsReader settings) throws SettingsLoadException {
        settings.read(s, items);
    }
}
