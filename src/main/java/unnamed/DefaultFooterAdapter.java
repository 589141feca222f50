package unnamed;

/**
 * Marks a row adapter (a WallpaperAdapter) that keeps LoadMoreAdapter's own loading / no-more /
 * error footers instead of the compact footer of horizontal home rows.
 */
public interface DefaultFooterAdapter {
}
