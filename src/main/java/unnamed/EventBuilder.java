/*
 * Collects one report event through chained calls: every setter writes into the same ReportEvent
 * and returns this builder, and build hands back that event itself. Named fields are assigned
 * directly, so a later call under any synonym wins, while the other values go through putExtra
 * into the event's extraParams under a string key.
 */
package unnamed;

/**
 * Builds a {@link ReportEvent}. Setters under several names fill the same field (for example
 * setPage, setPageName and withPage all set the page name); values without a field of their own
 * go into the event's extra parameters under the key shown at each setter.
 */
public class EventBuilder {
    /**
     * Created with the builder and never replaced, so build returns the same object each time and
     * setters called after build still change the returned event.
     */
    private final ReportEvent event = new ReportEvent();

    public EventBuilder setPageName(String value) {
        event.pageName = value;
        return this;
    }

    /**
     * Same field as setPageName; e.g. setPageName("home").setPage("feed") leaves pageName "feed",
     * since the last assignment wins.
     */
    public EventBuilder setPage(String value) {
        event.pageName = value;
        return this;
    }

    public EventBuilder withPage(String value) {
        event.pageName = value;
        return this;
    }

    /**
     * setPopName and withPop share popName.
     */
    public EventBuilder setPopName(String value) {
        event.popName = value;
        return this;
    }

    public EventBuilder withPop(String value) {
        event.popName = value;
        return this;
    }

    /**
     * setClickName, withClick and setButton all write popClickName, not elementName.
     */
    public EventBuilder setClickName(String value) {
        event.popClickName = value;
        return this;
    }

    public EventBuilder withClick(String value) {
        event.popClickName = value;
        return this;
    }

    public EventBuilder setButton(String value) {
        event.popClickName = value;
        return this;
    }

    public EventBuilder setElementName(String value) {
        event.elementName = value;
        return this;
    }

    /**
     * setElementName, withElement, setElement and withName all write elementName.
     */
    public EventBuilder withElement(String value) {
        event.elementName = value;
        return this;
    }

    public EventBuilder setElement(String value) {
        event.elementName = value;
        return this;
    }

    public EventBuilder setImageType(String value) {
        event.imageType = value;
        return this;
    }

    public EventBuilder setImageId(String value) {
        event.imageId = value;
        return this;
    }

    /**
     * Writes imageId, the same field as setImageId, not a field of its own.
     */
    public EventBuilder setGroupId(String value) {
        event.imageId = value;
        return this;
    }

    /**
     * setAlbumId, setItemId and setContentId share collectionsId; only the last one called is
     * kept.
     */
    public EventBuilder setAlbumId(String value) {
        event.collectionsId = value;
        return this;
    }

    public EventBuilder setItemId(String value) {
        event.collectionsId = value;
        return this;
    }

    public EventBuilder setContentId(String value) {
        event.collectionsId = value;
        return this;
    }

    /**
     * setUserId and setAuthorId both fill otherUserId.
     */
    public EventBuilder setUserId(String value) {
        event.otherUserId = value;
        return this;
    }

    public EventBuilder setAuthorId(String value) {
        event.otherUserId = value;
        return this;
    }

    public EventBuilder setLabelId(String value) {
        event.labelId = value;
        return this;
    }

    /**
     * Shares labelId with setLabelId.
     */
    public EventBuilder setTypeId(String value) {
        event.labelId = value;
        return this;
    }

    /**
     * Writes advertisementName; no other field is set.
     */
    public EventBuilder setScreen(String value) {
        event.advertisementName = value;
        return this;
    }

    /**
     * Fills sourceEntrance; setSourceId and setSourceTag go to the extras instead.
     */
    public EventBuilder setSource(String value) {
        event.sourceEntrance = value;
        return this;
    }

    /** Extra parameter "value". */
    public EventBuilder setValue(String value) {
        return putExtra("value", value);
    }

    /** Extra parameter "clickable". */
    public EventBuilder setClickable(String value) {
        return putExtra("clickable", value);
    }

    /** Extra parameter "url". */
    public EventBuilder setUrl(String value) {
        return putExtra("url", value);
    }

    /** Extra parameter "link". */
    public EventBuilder setLink(String value) {
        return putExtra("link", value);
    }

    /** Extra parameter "rec_ext". */
    public EventBuilder setRecExt(String value) {
        return putExtra("rec_ext", value);
    }

    /** Extra parameter "promotion". */
    public EventBuilder setPromotion(String value) {
        return putExtra("promotion", value);
    }

    /** Extra parameter "content_flag". */
    public EventBuilder setContentFlag(String value) {
        return putExtra("content_flag", value);
    }

    /** Extra parameter "event_id". */
    public EventBuilder setEventId(String value) {
        return putExtra("event_id", value);
    }

    /** Extra parameter "action". */
    public EventBuilder setAction(String value) {
        return putExtra("action", value);
    }

    /** Extra parameter "type". */
    public EventBuilder setType(String value) {
        return putExtra("type", value);
    }

    /** Extra parameter "extra". */
    public EventBuilder setExtra(String value) {
        // setExtra and withExtra use the one key "extra", so they cannot hold two separate values.
        return putExtra("extra", value);
    }

    /** Extra parameter "extra". */
    public EventBuilder withExtra(String value) {
        return putExtra("extra", value);
    }

    /** Extra parameter "source_id". */
    public EventBuilder setSourceId(String value) {
        return putExtra("source_id", value);
    }

    /** Extra parameter "source_tag". */
    public EventBuilder setSourceTag(String value) {
        return putExtra("source_tag", value);
    }

    /** Extra parameter "key". */
    public EventBuilder setKey(String value) {
        return putExtra("key", value);
    }

    /** Extra parameter "desc". */
    public EventBuilder setDesc(String value) {
        return putExtra("desc", value);
    }

    /** Extra parameter "content_type". */
    public EventBuilder setContentType(String value) {
        return putExtra("content_type", value);
    }

    /** Extra parameter "target_page". */
    public EventBuilder setTargetPage(String value) {
        return putExtra("target_page", value);
    }

    /** Extra parameter "event_type". */
    public EventBuilder setEventType(String value) {
        return putExtra("event_type", value);
    }

    /** Extra parameter "name". */
    public EventBuilder setName(String value) {
        // Puts the extra "name", while withName below sets elementName; the two do not write the
        // same place.
        return putExtra("name", value);
    }

    /** The element clicked (as setElementName). */
    public EventBuilder withName(String value) {
        event.elementName = value;
        return this;
    }

    /**
     * Stored as the string "1" for true and "0" for false.
     */
    public EventBuilder setIsAd(boolean isAd) {
        return putExtra("is_ad", isAd ? "1" : "0");
    }

    /**
     * Stored as decimal text, e.g. 5 becomes "5" and -3 becomes "-3".
     */
    public EventBuilder setRate(int rate) {
        return putExtra("rate", String.valueOf(rate));
    }

    /** A null value removes the parameter. */
    public EventBuilder putExtra(String key, String value) {
        // Field setters store null as it is, but here null deletes the key, so putExtra(k, null)
        // after putExtra(k, "x") leaves no entry for k.
        if (value == null) {
            event.extraParams.remove(key);
        } else {
            event.extraParams.put(key, value);
        }
        return this;
    }

    /**
     * No copy and no checks: fields never set keep whatever ReportEvent starts them with.
     */
    public ReportEvent build() {
        return event;
    }
}
