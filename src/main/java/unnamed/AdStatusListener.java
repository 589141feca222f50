package unnamed;

/** What an inserted native ad card reports to the page that shows it. */
public interface AdStatusListener {
    void onAdClicked();

    void onAdClosed();

    void onAdOpened();
}
