package unnamed;

/**
 * Makes a cookie specification from parameters.
 */
public interface oz0 {

    mz0 a(p43 params);
}
