/*
 * IOException that keeps the HTTP status of a failed request and reuses the message of the I/O
 * error it wraps.
 */
package norterex;

import java.io.IOException;

public class HttpStatusException extends IOException {
    HttpStatusException(IOException cause, int statusCode) {
        super(cause.getMessage(), cause);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return this.statusCode;
    }

    private final int statusCode;
}
