/*
 * Lock action owned by one ObservableList: when it runs, it notifies the list's parent first and
 * then each registered listener in the order they were added.
 */
package norterex;

import java.util.Collection;

class ListChangeNotifier extends CountedLock {
    final ObservableList owner;
    
    ListChangeNotifier(final ObservableList owner) {
        this.owner = owner;
    }
    
    @Override
    protected void runAction() {
        // The parent may be null; notifyOne skips a null listener.
        owner.notifyOne(owner.getParent());
        
        for (final ListChangeListener listener : (Collection<ListChangeListener>) owner.listeners) {
            owner.notifyOne(listener);
        }
    }
}
