/*
 * Plain mutable holder for one message summary (title, subtitle, image url, count and time) with
 * getters, setters and an array form.
 */
package unnamed;

public class MessageSummary {

    public String title;

    public String subtitle;

    public String imageUrl;

    public int count;

    public long time;

    public long getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public int getCount() {
        return count;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
    /**
     * The order is fixed as title, subtitle, imageUrl, count, time, with count and time boxed;
     * anything indexing this array depends on that order.
     */
    public final Object[] toValues() {
        return new Object[]{title, subtitle, imageUrl, count, time};
    }



}
