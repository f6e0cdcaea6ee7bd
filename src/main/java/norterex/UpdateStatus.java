/*
 * Lists the outcomes of checking a submodule, each with a one-character symbol; SWITCHED, NO_HEAD
 * and URL_MISMATCH share '+'.
 */
package norterex;

public enum UpdateStatus {
    NOT_INITIALIZED('-'),
    OK(' '),
    SWITCHED('+'),
    NO_HEAD('+'),
    URL_MISMATCH('+'),
    UNKNOWN('?');

    private char symbol;

    UpdateStatus(char symbol) {
        this.symbol = symbol;
    }
}
