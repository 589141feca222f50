/*
 * Exposes a position and an ItemDataSource on top of DataHolder.
 */
package unnamed;

public interface PageSource extends DataHolder {
    int getPosition();
    ItemDataSource getDataHolder();
}
