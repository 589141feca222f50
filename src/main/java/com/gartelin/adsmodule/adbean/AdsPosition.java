package com.gartelin.adsmodule.adbean;

import com.gartelin.netmodule.basebeans.BaseResultBody;

import java.util.List;

/**
 * The ad slots configured for this user and channel.
 */
public class AdsPosition extends BaseResultBody {
    public List<AdsPositionItem> result;

    public boolean hasAdPosition() {
        return result != null && !result.isEmpty();
    }

    @Override
    public String toString() {
        return "AdsPosition{status=" + status + ", result=" + result + "}";
    }
}
