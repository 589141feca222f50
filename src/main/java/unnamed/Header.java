package unnamed;

/**
 * One HTTP header: a name and its value.
 */
public interface Header {

    String getName();

    String getValue();
}
