package unnamed;

import com.gartelin.adsmodule.adbean.AdsPosition;
import com.gartelin.netmodule.basebeans.BaseBean;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The ad-position endpoint: where ads may be shown for a user and channel.
 */
public interface AdsPositionService {
    @POST("social/ad/getAdsPosition")
    Observable<BaseBean<AdsPosition>> getAdsPosition(@Body Map<String, Object> params);
}
