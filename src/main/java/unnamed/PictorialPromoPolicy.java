/*
 * Decides whether a promotion may show: only while fewer than four promos are counted and more
 * than five days have passed since the stored last promo time.
 */
package unnamed;

import com.gartelin.pictorial.provider.PictorialProvider;

// 推广策略
public class PictorialPromoPolicy {

    public static final int MAX_COUNT = 4;
    /**
     * 5 × 24 × 60 × 60 × 1000 = 432,000,000 ms.
     */
    public static final long FIVE_DAYS_MILLIS = 5 * 24 * 60 * 60 * 1000L;

    public static boolean shouldShow() {
        // 上限是否达到
        if (hasReachedLimit()) {
            return false;
        }
        return isFiveDaysPassed();
    }

    public static boolean isFiveDaysPassed() {
        long prev = PrefsUtils.getLastPromoTime(AppContextHolder.getContext(), 0);
        // The comparison is strict, so exactly five days still returns false.
        return System.currentTimeMillis() - prev > FIVE_DAYS_MILLIS;
    }

    public static boolean hasReachedLimit() {
        return PrefsUtils.getPromoCount(AppContextHolder.getContext(), 0) >= MAX_COUNT;
    }

    public static void notifyProviderChanged() {
        AppContextHolder.getContext().getContentResolver().notifyChange(PictorialProvider.USE_PICTORIAL_URI, null);
    }
}
