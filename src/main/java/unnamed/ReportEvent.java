package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One analytics event as AppEventReporter sends it: the named fields go into the event's fixed
 * keys, every other value set on the {@link EventBuilder} travels in the extra parameters.
 */
public class ReportEvent {
    public String pageName;
    public String popName;
    public String popClickName;
    public String elementName;
    public String imageId;
    public String imageType;
    public String collectionsId;
    public String otherUserId;
    public String labelId;
    public String advertisementName;
    public String chooseName;
    public String chooseStatus;
    public String sourceEntrance;
    public String releaseImageCount;
    public String searchId;
    public final Map<String, String> extraParams = new LinkedHashMap<>();

    public String getAdvertisementName() {
        return advertisementName;
    }

    public String getChooseName() {
        return chooseName;
    }

    public String getChooseStatus() {
        return chooseStatus;
    }

    public String getLabelId() {
        return labelId;
    }

    /** The extra parameters as a JSON object, or null when there are none. */
    public String getExtraParamsJson() {
        return extraParams.isEmpty() ? null : JsonUtil.toJson(extraParams);
    }

    @Override
    public String toString() {
        return "ReportEvent{pageName=" + pageName + ", popName=" + popName + ", popClickName=" + popClickName
                + ", elementName=" + elementName + ", imageId=" + imageId + ", imageType=" + imageType
                + ", collectionsId=" + collectionsId + ", otherUserId=" + otherUserId + ", labelId=" + labelId
                + ", advertisementName=" + advertisementName + ", extra=" + extraParams + "}";
    }
}
