/*
 * Mutable holder for a single value. When it is created with validating set to true, every
 * setValue passes the value to Assert.notNull first, including the call made from the constructor.
 */
package norterex;

public class ValueHolder {
    private final boolean validating;
    private Object value;
    
    /**
     * Holds null without validation.
     */
    public ValueHolder() {
        this(null, false);
    }

    public ValueHolder(final Object value) {
        this(value, false);
    }
    
    public ValueHolder(final Object value, final boolean validating) {
        this.validating = validating;
        
        setValue(value);
    }
    
    @Override
    public String toString() {
        // An empty holder prints as the text "null".
        return String.valueOf(value);
    }
    
    public Object getValue() {
        return value;
    }
    
    public void setValue(final Object value) {
        if (validating) {
            Assert.notNull(value);
        }
        
        this.value = value;
    }
}
