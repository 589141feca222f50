package unnamed;

import com.j256.ormlite.field.SqlType;
import com.j256.ormlite.stmt.BaseArgumentHolder;

/**
 * Argument holder whose value can be set after construction.
 */
public class QueryArgument extends BaseArgumentHolder {
    // is the value set?
    private boolean hasBeenSet = false;
    // stored value for the argument
    private Object value = null;

    public QueryArgument() {
        super();
    }

    @Override
    public Object getValue() {
        return value;
    }

    @Override
    public boolean isValueSet() {
        return hasBeenSet;
    }

    /**
     * Set the value of the argument.
     */
    @Override
    public void setValue(Object value) {
        // The flag keeps a null value apart from no value. Once set it is never cleared.
        this.hasBeenSet = true;
        this.value = value;
    }

    /**
     * Construct an argument for the given field name with a value.
     */
    public QueryArgument(String fieldName, Object value) {
        super(fieldName);
        setValue(value);
    }

    /**
     * Construct an argument of the given SQL type with a value.
     */
    public QueryArgument(SqlType sqlType, Object value) {
        super(sqlType);
        setValue(value);
    }

    /**
     * Construct an argument of the given SQL type without a value.
     */
    public QueryArgument(SqlType sqlType) {
        // Without a value, isValueSet stays false until setValue is called.
        super(sqlType);
    }

    /**
     * Construct an unnamed argument.
     *
     * @param value     The value that we are setting.
     */
    public QueryArgument(Object value) {
        super();
        setValue(value);
    }
}
