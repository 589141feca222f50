/*
 * Retrofit interface with one POST to v1/config/language_url that sends a map body and returns an
 * Observable of the wrapped language response.
 */
package unnamed;

import com.gartelin.multilang.http.beans.ResponseLangBean;
import com.gartelin.netmodule.basebeans.BaseBean;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface LanguageUrlApi {
    @POST("v1/config/language_url")
    @ApiFlag(true)
    Observable<BaseBean<ResponseLangBean>> fetchLanguageUrl(@Body Map<String, Object> body);


}
