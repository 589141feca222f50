/*
 * Collects the fields of one lock-screen picture event in a single EventBuilder through chained
 * setters that each return this. send builds whatever has been set so far and hands it to the
 * shared AnalyticsHelper instance.
 */
package unnamed;

/**
 * A statistics event of the lock-screen pictures, built field by field and sent to analytics
 * with {@link #send()}.
 */
public class StatisticsEvent {
    private final EventBuilder builder = new EventBuilder();

    public StatisticsEvent setEventId(String eventId) {
        builder.setEventId(eventId);
        return this;
    }

    public StatisticsEvent setAction(String action) {
        builder.setAction(action);
        return this;
    }

    public StatisticsEvent setImageId(String imageId) {
        builder.setImageId(imageId);
        return this;
    }

    public StatisticsEvent setImageType(String imageType) {
        builder.setImageType(imageType);
        return this;
    }

    public StatisticsEvent setAlbumId(int albumId) {
        // The builder takes the album id as text, so an album id of 12 is stored as "12".
        builder.setAlbumId(String.valueOf(albumId));
        return this;
    }

    public StatisticsEvent setSource(String source) {
        builder.setSource(source);
        return this;
    }

    public void send() {
        // Each call builds from the builder's current fields, so calling send again reports the
        // same event again.
        AnalyticsHelper.getInstance().report(builder.build());
    }
}
