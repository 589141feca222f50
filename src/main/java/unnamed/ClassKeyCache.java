/*
 * Caches class lists under three-class keys in an ArrayMap guarded by locking on that map. get()
 * borrows one reusable MultiClassKey from the atomic holder, refills it and returns it after the
 * lookup. put() stores a fresh key, and a missing entry yields null.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import com.bumptech.glide.util.MultiClassKey;
import androidx.collection.ArrayMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class ClassKeyCache {

  /**
   * 保留可供重复使用的对象池，为key赋值...
   */
  public final AtomicReference<MultiClassKey> keyHolder = new AtomicReference<>();

  /**
   * 缓存，ClassKey和类列表对象匹配
   */
  public final ArrayMap<MultiClassKey, List<Class<?>>> cache = new ArrayMap<>();

  public void clear() {
    synchronized (cache) {
      cache.clear();
    }
  }

  @Nullable
  public List<Class<?>> get(@NonNull Class<?> firstClass, @NonNull Class<?> secondClass,
      @NonNull Class<?> thirdClass) {
    List<Class<?>> result;
    // getAndSet(null) hands the shared key to one caller only; a concurrent caller finds null and
    // allocates its own, so no two threads refill the same key.
    MultiClassKey key = keyHolder.getAndSet(null);
    if (key == null) {
      key = new MultiClassKey(firstClass, secondClass, thirdClass);
    } else {
      key.set(firstClass, secondClass, thirdClass);
    }
    synchronized (cache) {
      result = cache.get(key);
    }
    keyHolder.set(key);
    return result;
  }

  public void put(@NonNull Class<?> firstClass, @NonNull Class<?> secondClass,
      @NonNull Class<?> thirdClass, @NonNull List<Class<?>> result) {
    synchronized (cache) {
      // A new key is stored because the pooled key gets refilled by later get() calls, which would
      // corrupt a map entry keyed by it.
      cache.put(new MultiClassKey(firstClass, secondClass, thirdClass), result);
    }
  }
}
