/*
 * Empty interface that adds no members to PullRefreshHeader, only its own type name.
 */
package unnamed;

public interface SourceMarker extends PullRefreshHeader {
}
