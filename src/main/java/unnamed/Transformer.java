/*
 * Single callback that computes one result object from a KeyValueStore.
 */
package unnamed;

public interface Transformer {

    Object transform(KeyValueStore store);
}
