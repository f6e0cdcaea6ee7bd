/*
 * An SVNKit canceller whose check returns without throwing, so it never cancels.
 */
package norterex;

import org.tmatesoft.svn.core.ISVNCanceller;

final class NoOpCanceller implements ISVNCanceller {

    public void checkCancelled() {
    }
}
