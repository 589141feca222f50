package unnamed;

/**
 * Type of the property references built on AbstractFunctionReference.
 */
public interface nj3 {
}
