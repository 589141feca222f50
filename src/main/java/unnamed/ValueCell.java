package unnamed;

/**
 * Holds one value that can be read and replaced.
 */
public class ValueCell {

    public Object value;

    public Object getValue() {
        return value;
    }
}
