/*
 * Checks the chooser's filtered items before a cherry-pick or reverse merge and raises a
 * ValidationException with a user-facing message when the list does not fit the mode.
 */
package norterex;

import java.util.Iterator;
import java.util.List;

public class MergeValidator {

    public static void validateCherryPick(List list)
            throws ValidationException {
        if (list.isEmpty()) {
            throw new ValidationException(
                    "Select the commit to be cherry-pick-merged into the Working Tree.");
        }
        // Example: a single merge commit passes, but two items fail as soon as either one has more
        // than one child entry.
        if (list.size() > 1 && hasMultipleMerges(list)) {
            throw new ValidationException("It's only possible to either cherry-pick one merge commit"
                    + " or multiple simple commits. To cherry-pick-merge multiple merge commits,"
                    + " use this command multiple times.");
        }
    }

    public static void validateReverseMerge(List list)
            throws ValidationException {
        if (list.isEmpty()) {
            throw new ValidationException(
                    "Select the commit to be reverse-merged into the Working Tree.");
        }
        // A reverse merge accepts exactly one item, so two or more items fail.
        if (list.size() > 1) {
            throw new ValidationException(
                    "It's only possible to reverse-merge one commit at one time.");
        }
    }

    private static boolean hasMultipleMerges(Iterable iterable) {
        Iterator i = iterable.iterator();
        while (i.hasNext()) {
            ChooserSelection selection = (ChooserSelection) i.next();
            // An item with more than one child entry counts as a merge commit; one such item is
            // enough for a true result.
            if(selection.getChildren().size() > 1) {
                return true;
            }
        }
        return false;
    }
}
