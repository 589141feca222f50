package unnamed;

import com.gartelin.netmodule.basebeans.BaseBean;
import com.gartelin.pictorial.strategyb.bean.ABResult;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The A/B strategy endpoint: which picture plan a user gets.
 */
public interface ABTestService {
    @POST("social/conf/getAbStrategy")
    Observable<BaseBean<ABResult>> getStrategy(@Body Map<String, Object> params);
}
