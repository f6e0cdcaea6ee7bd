/*
 * Holds one string given at construction and returns it unchanged.
 */
package norterex;

public class StringValue {
    private final String result;

    public StringValue(String result) {
        this.result = result;
    }

    public String getValue() {
        return result;
    }
}
