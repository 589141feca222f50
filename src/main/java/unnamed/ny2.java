package unnamed;

/**
 * One HTTP header: a name and its value.
 */
public interface ny2 {

    String getName();

    String getValue();
}
