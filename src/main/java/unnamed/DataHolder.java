package unnamed;

/**
 * Common type of objects that carry data: a header of a response, a page of a list.
 */
public interface DataHolder {
}
