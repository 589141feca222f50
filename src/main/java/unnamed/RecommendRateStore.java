package unnamed;

/**
 * How often recommended wallpapers are mixed into the lock screen, as the index of the choice in
 * the lock-screen settings (0 default, 1 every three, 2 every five, 3 none); kept in preferences.
 */
public class RecommendRateStore {
    public static final String FILE = "recommend_wallpaper";
    public static final String KEY_RATE = "rate";

    private static final RecommendRateStore INSTANCE = new RecommendRateStore();

    public static RecommendRateStore getInstance() {
        return INSTANCE;
    }

    public int getRate() {
        return PrefsUtils.getInt(AppContextHolder.getContext(), FILE, KEY_RATE, 0);
    }

    public void setRate(int rate) {
        PrefsUtils.putInt(AppContextHolder.getContext(), FILE, KEY_RATE, rate);
    }
}
