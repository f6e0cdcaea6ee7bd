/*
 * IOException that signals a redirect; location holds the target URL or null.
 */
package norterex;

import java.io.IOException;

class RedirectException extends IOException {
    RedirectException(String location) {
        this.location = location;
    }

    final String location;
}
