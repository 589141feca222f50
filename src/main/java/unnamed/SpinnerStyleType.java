package unnamed;

/**
 * How a refresh header moves while the content is pulled.
 */
public interface SpinnerStyleType {
}
