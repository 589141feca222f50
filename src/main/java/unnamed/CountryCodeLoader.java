/*
 * Loads the country code list into an in-memory list, notifies an optional listener, and saves the
 * phone code that matches the app's current country for the logged-in user. loadCountries passes 1
 * and 300 to the list request, and the success callback appends the results to countries, which
 * getCountries returns by reference. The listener is read only when the response arrives, so it
 * must be set by then to hear onLoaded. The failure, empty and network-error callbacks do nothing,
 * and nothing in this class calls CountryListener.onFailed.
 */
package unnamed;

import android.content.Context;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.CountryCodeBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_CountryCodeSelect;
import com.gartelin.pictorial.ninetwo.http.models.CountryCodeSelectModel;

import java.util.ArrayList;
import java.util.List;

public class CountryCodeLoader {
    public Context context;
    /**
     * Each successful load appends to this list, and it is never cleared.
     */
    public List<CountryCodeBean> countries = new ArrayList<>();
    public CountryListener listener;

    public CountryCodeLoader(Context context) {
        this.context = context;
    }

    public List<CountryCodeBean> getCountries() {
        return countries;
    }

    public void loadCountries() {
        CountryCodeSelectModel.getCountryCodeList(context, 1, 300,
                new DataCallback<ResponseBody_CountryCodeSelect>() {
                    @Override
                    public void onBegin() {

                    }

                    @Override
                    public void onDataSucess(ResponseBody_CountryCodeSelect data) {
                        Logger2.debug("test","onDataSucess");
                        // A null response or null result list returns silently, with no listener
                        // call and no phone code saved.
                        if (data == null || data.result == null) return;
                        countries.addAll(data.result);
                        if(listener!=null){
                            listener.onLoaded();
                        }
                        if(countries!=null){
                            for(int i=0;i<countries.size();i++){
                                CountryCodeBean bean = countries.get(i);
                                // Null entries are skipped. The country code comparison ignores
                                // case, and the first match ends the loop.
                                if(bean != null && AppState.countryCode.equalsIgnoreCase(bean.countryCode)){
                                    // The phone code is saved only when a global context is
                                    // available.
                                    if(AppContextHolder.getContext()!=null){
                                        PrefsUtils.putPhoneCode(AppContextHolder.getContext(), UserSession2.INSTANCE.getUserId(),bean.phoneCode);
                                    }
                                    break;
                                }
                            }
                        }
                    }

                    @Override
                    public void onDataFailed(String msg) {

                    }

                    @Override
                    public void onDataEmpty() {
                    }

                    @Override
                    public void onNetError() {

                    }
                });
    }

    public void setListener(CountryListener listener) {
        this.listener = listener;
    }

    public interface CountryListener {
        void onLoaded();
        void onFailed();
    }
}
