/*
 * Implements java.util.Map on top of SimpleArrayMap, whose keys and values sit interleaved in one
 * array searched by index. Map views come from a single MapCollections adapter that getCollection
 * creates on first use and caches. Its col* callbacks read mSize and mArray directly and send
 * mutations back to this map's put, removeAt, clear and setValue. entrySet, keySet and values all
 * return views from that same adapter, and the bulk key checks and removals hand this map to
 * MapCollections static helpers.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

public class ArrayMap<K, V> extends SimpleArrayMap<K, V> implements Map<K, V> {
    /**
     * Null until the first getCollection call; after that the same adapter serves every view
     * request.
     */
    @Nullable
    public MapCollections<K, V> collectionView;

    /**
     * Create a new empty ArrayMap.
     */
    public ArrayMap() {
        super();
    }

    /**
     * Create a new ArrayMap with a given initial capacity.
     */
    public ArrayMap(int capacity) {
        super(capacity);
    }

    /**
     * Create a new ArrayMap with the mappings from the given map.
     */
    public ArrayMap(SimpleArrayMap simpleArrayMap) {
        super(simpleArrayMap);
    }

    public final MapCollections<K, V> getCollection() {
        if (collectionView == null) {
            collectionView = new MapCollections<K, V>() {
                @Override public int colGetSize() {
                    return mSize;
                }

                @Override public Object colGetEntry(int index, int offset) {
                    // Entry index maps to array slot index*2 plus offset, so offset selects one of
                    // the pair's two slots; index 3 with offset 1 reads mArray[7].
                    return mArray[(index<<1) + offset];
                }

                @Override
                public int colIndexOfKey(Object key) {
                    return indexOfKey(key);
                }

                @Override
                public int colIndexOfValue(Object value) {
                    return indexOfValue(value);
                }

                @Override public Map<K, V> colGetMap() {
                    return ArrayMap.this;
                }

                @Override public void colPut(K key, V value) {
                    put(key, value);
                }

                @Override public void colRemoveAt(int index) {
                    removeAt(index);
                }

                @Override public void colClear() {
                    clear();
                }

                @Override
                public V colSetValue(int index, V value) {
                    return setValue(index, value);
                }
            };
        }
        return collectionView;
    }

    public boolean containsAllKeys(@NonNull Collection<?> collection) {
        return MapCollections.containsAllHelper(this, collection);
    }

    /**
     * Perform a {@link #put(Object, Object)} of all key/value pairs in <var>map</var>
     * @param map The map whose contents are to be retrieved.
     */
    @Override
    public void putAll(Map<? extends K, ? extends V> map) {
        // Grows once for the case where no incoming key already exists, so the puts below need not
        // regrow the array repeatedly; keys that already exist just leave spare capacity.
        ensureCapacity(mSize + map.size());
        for (Map.Entry<? extends K, ? extends V> entry : map.entrySet()) {
            put(entry.getKey(), entry.getValue());
        }
    }

    public boolean removeAll(@NonNull Collection<?> collection) {
        return MapCollections.removeAllHelper(this, collection);
    }

    public boolean retainAll(@NonNull Collection<?> collection) {
        return MapCollections.retainAllHelper(this, collection);
    }

    @Override
    public Set<Map.Entry<K, V>> entrySet() {
        return getCollection().getEntrySet();
    }

    @Override
    public Set<K> keySet() {
        return getCollection().getKeySet();
    }

    @Override
    public Collection<V> values() {
        return getCollection().getValues();
    }
}
