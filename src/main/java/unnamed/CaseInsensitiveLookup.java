/*
 * Wraps a copy of a string-keyed map for lookups that lower-case the key with Locale.ROOT, so only
 * entries stored under lower-case keys can match.
 */
package unnamed;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Contract(threading = ThreadingBehavior.SAFE)
public final class CaseInsensitiveLookup<I> implements Lookup<I> {

    public final Map<String, I> map;

    public CaseInsensitiveLookup(final Map<String, I> map) {
        super();
        this.map = new ConcurrentHashMap<String, I>(map);
    }

    @Override
    public I lookup(final String key) {
        // A null key returns null here because ConcurrentHashMap.get rejects null keys.
        if (key == null) {
            return null;
        }
        return this.map.get(key.toLowerCase(Locale.ROOT));
    }

    @Override
    public String toString() {
        return this.map.toString();
    }
}
