package unnamed;

import androidx.annotation.Nullable;
import com.bumptech.glide.util.Util;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.RequiresApi;
import android.graphics.Bitmap;

import java.util.NavigableMap;

/**
 * Bitmap pool strategy that matches bitmaps only by byte size, regardless of dimensions or config.
 * put files each bitmap under a pooled Key holding its size and counts how many bitmaps share each
 * size in a sorted map. get looks for the smallest stored size that is at least the requested size
 * and at most eight times it, takes a bitmap from that bucket and reconfigures it to the requested
 * shape. removeLast evicts through the grouped map and lowers the matching count, so the map and
 * the counts stay in step. The API 19 requirement covers Bitmap.reconfigure.
 */
@RequiresApi(19)
public final class SizeStrategy implements LruPoolStrategy {
    /**
     * Largest allowed ratio between a reused bitmap's byte size and the requested byte size.
     */
    public static final int SIZE_MULTIPLIER = 8;
    public final KeyPool keyPool = new KeyPool();
    public final GroupedLinkedMap<Key, Bitmap> bitmapsByKey = new GroupedLinkedMap();
    /**
     * Maps each byte size to the number of pooled bitmaps of that size; removeSize deletes an
     * entry when its count would reach zero.
     */
    public final NavigableMap<Integer, Integer> sortedSizes = new PrettyPrintTreeMap();

    @Override
    public void put(Bitmap bitmap) {
        int size = Util.getBitmapByteSize(bitmap);
        Key key = this.keyPool.getSizedKey(size);
        this.bitmapsByKey.put(key, bitmap);
        Integer current = this.sortedSizes.get(key.size);
        // A size seen for the first time starts at 1; otherwise its count goes up by one.
        this.sortedSizes.put(key.size, current == null ? 1 : current + 1);
    }

    @Override
    @Nullable
    public Bitmap get(int width, int height, Bitmap.Config config) {
        int size = Util.getBitmapByteSize(width, height, config);
        Key key = this.keyPool.getSizedKey(size);
        // Example: a request for 1000 bytes with stored sizes {1200, 9000} gets 1200, which is at
        // most 8000, so the lookup moves to the 1200 bucket; if only 9000 were stored, the lookup
        // would stay at 1000.
        Integer possibleSize = this.sortedSizes.ceilingKey(size);
        if (possibleSize != null && possibleSize != size && possibleSize <= size * 8) {
            // The first key goes back to the pool before a key for the larger size is taken.
            this.keyPool.offer(key);
            key = this.keyPool.getSizedKey(possibleSize);
        }

        Bitmap result = this.bitmapsByKey.get(key);
        if (result != null) {
            result.reconfigure(width, height, config);
            // possibleSize is the bucket the bitmap came from; when it equals size, the key was
            // never switched and the bucket is the same one.
            this.removeSize(possibleSize);
        }

        return result;
    }

    public final void removeSize(Integer size) {
        Integer current = this.sortedSizes.get(size);
        // Expects the size to be present; removing the entry at count 1 keeps ceilingKey from ever
        // returning an empty bucket.
        if (current == 1) {
            this.sortedSizes.remove(size);
        } else {
            this.sortedSizes.put(size, current - 1);
        }

    }

    @Override
    @Nullable
    public Bitmap removeLast() {
        Bitmap removed = this.bitmapsByKey.removeLast();
        if (removed != null) {
            // The evicted bitmap's size is recomputed to find which count to lower.
            this.removeSize(Util.getBitmapByteSize(removed));
        }

        return removed;
    }

    @Override
    public String logBitmap(Bitmap bitmap) {
        return keyOf(bitmap);
    }

    @Override
    public String logBitmap(int width, int height, Bitmap.Config config) {
        return formatKey(Util.getBitmapByteSize(width, height, config));
    }

    @Override
    public int getSize(Bitmap bitmap) {
        return Util.getBitmapByteSize(bitmap);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("SizeStrategy:\n  ").append(this.bitmapsByKey);
        builder.append("\n  SortedSizes").append(this.sortedSizes);
        return builder.toString();
    }

    public static String keyOf(Bitmap bitmap) {
        int size = Util.getBitmapByteSize(bitmap);
        return formatKey(size);
    }

    public static String formatKey(int size) {
        return "[" + size + "]";
    }

    @VisibleForTesting
    public static class KeyPool extends BaseKeyPool<Key> {

        public Key getSizedKey(int size) {
            // Reuses a key from the pool when one is available; otherwise the base pool builds one
            // through create().
            Key key = super.get();
            key.setSize(size);
            return key;
        }

        @Override
        public Key create() {
            return new Key(this);
        }
    }

    @VisibleForTesting
    public static final class Key implements Poolable {
        public final KeyPool pool;
        public int size;

        public Key(KeyPool pool) {
            this.pool = pool;
        }

        @Override
        public void offer() {
            // Returns this key to the pool it came from so it can be reused.
            this.pool.offer(this);
        }

        public void setSize(int size) {
            this.size = size;
        }

        @Override
        public boolean equals(Object other) {
            if (!(other instanceof Key)) {
                return false;
            } else {
                Key otherKey = (Key) other;
                // Equality uses the size alone, so any key with the same size finds the same
                // bucket.
                return this.size == otherKey.size;
            }
        }

        @Override
        public int hashCode() {
            // The hash is the size itself, consistent with equals.
            return this.size;
        }

        @Override
        public String toString() {
            return SizeStrategy.formatKey(this.size);
        }
    }
}
