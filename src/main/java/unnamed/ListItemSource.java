/*
 * Exposes an item's index, its RequestBody data and its name.
 */
package unnamed;

public interface ListItemSource {
    public int getIndex();

    public RequestBody getData();

    public String getName();
}
