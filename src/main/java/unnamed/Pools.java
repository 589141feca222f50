package unnamed;

public final class Pools {

    /**
     * Interface for managing a pool of objects.
     *
     * @param <T> The pooled type.
     */
    public interface Pool<T> {
        /**
         * @return An instance from the pool if such, null otherwise.
         */
        T acquire();

        /**
         * Release an instance to the pool.
         *
         * @param instance The instance to release.
         *
         * @return Whether the instance was put in the pool.
         */
        boolean release(T instance);

        /**
         * Add a list of instances to the pool. If the pool fills up, the remaining instances
         * may be garbage collected
         *
         * @param instances The instances to release.
         */
        void releaseAll(T[] instances, int count);
    }

    /**
     * Simple (non-synchronized) pool of objects.
     *
     * @param <T> The pooled type.
     */
    public static class FixedPool<T> implements Pool<T> {

        /**
         * FixedPool is last-in first-out: acquire returns the most recently released instance and
         * clears its slot. Duplicates are not checked, and contains compares by identity.
         */
        public FixedPool(int maxPoolSize) {
            if (maxPoolSize <= 0) {
                throw new IllegalArgumentException("The max pool size must be > 0");
            }
            mPool = new Object[maxPoolSize];
        }

        public final Object[] mPool;

        public int mPoolSize;

        @SuppressWarnings("unchecked")
        public T acquire() {
            if (mPoolSize > 0) {
                final int lastPooledIndex = mPoolSize - 1;
                Object instance = mPool[lastPooledIndex];
                mPool[lastPooledIndex] = null;
                mPoolSize--;
                return (T) instance;
            }
            return null;
        }

        /**
         * When the pool is full, returns false and drops the instance. Example: with maxPoolSize
         * 2, two releases succeed and the third fails.
         */
        public boolean release(T instance) {
            if (mPoolSize < mPool.length) {
                mPool[mPoolSize] = instance;
                mPoolSize++;
                return true;
            }
            return false;
        }


        /**
         * count is clamped to the array length. Instances beyond the pool's capacity are dropped
         * without notice.
         */
        @Override
        public void releaseAll(T[] instances, int count) {
            if (count > instances.length) {
                count = instances.length;
            }
            for (int i = 0; i < count; i++) {
                T instance = instances[i];
                if (mPoolSize < mPool.length) {
                    mPool[mPoolSize] = instance;
                    mPoolSize++;
                }
            }
        }

        public final boolean contains(T instance) {
            for (int i = 0; i < mPoolSize; i++) {
                if (mPool[i] == instance) {
                    return true;
                }
            }
            return false;
        }
    }


    public static final boolean DEBUG = false;
}
