/*
 * Holds one lazily created Retrofit instance whose OkHttp client and base URL come from shared
 * static state. getInstance first copies the default locale into AppState and then builds the
 * singleton with double-checked locking; the constructor calls initRetrofit. initRetrofit creates
 * the OkHttp factory and client, retrying after failures, and builds Retrofit only when a client
 * exists. domainStatusMap records the per-domain flags set by markEnabled and markDisabled.
 */
package unnamed;

import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitHelper {
  public static volatile RetrofitHelper instance;

  /**
   * An empty array used only as the monitor for creating the singleton.
   */
  public static final byte[] lock = new byte[0];

  public static boolean initialized;

  /**
   * Stays null when no OkHttp client could be made; createService then calls initRetrofit again.
   */
  public volatile Retrofit retrofit = null;

  public static ConcurrentHashMap<String, Boolean> domainStatusMap = new ConcurrentHashMap<>();

  public RetrofitHelper() {
    initRetrofit();
  }

  /**
   * 单例获取实体类
   *
   * @return RetrofitHelper
   */
  public static RetrofitHelper getInstance() {
    Locale locale = Locale.getDefault();
    String language = locale.getLanguage();
    String country = locale.getCountry();
    if ((AppState.language == null) || (!AppState.language.equals(language))
        || (AppState.country == null) || (!AppState.country.equals(country))) {
      AppState.language = language;
      AppState.country = country;
    }
    // Double-checked locking: because instance is volatile, the unsynchronized first check sees a
    // fully built object.
    if (instance == null) {
      synchronized (lock) {
        if (instance == null) {
          instance = new RetrofitHelper();
        }
      }
    }
    return instance;
  }

  /**
   * 修改 map集合中该域名的值为 true
   *
   * @param domain 域名
   */
  public static void markEnabled(String domain) {
    domainStatusMap.put(domain, true);
  }

  /**
   * 修改 map集合中该域名的值为 false
   *
   * @param domain 域名
   */
  public static void markDisabled(String domain) {
    domainStatusMap.put(domain, false);
  }

  public <T> T createService(Class<T> clazz) {
    if (retrofit == null) {
      initRetrofit();
    }
    return retrofit.create(clazz);
  }

  public String getServerDomain() {
    String server;
    String systemProductCode = NetworkUtils.getSystemProductCode();
    AppState.isRussianProduct = NetworkUtils.isRussianProduct(systemProductCode);

    Logger3.info("RetrofitHelper",
        "getServerDomain isSystemProductsCodeRU " + AppState.isRussianProduct);

    // Russian product codes use RU_SERVER and all others use DEFAULT_SERVER; the check also
    // updates AppState.isRussianProduct.
    if (AppState.isRussianProduct) {
      server = ServerUrls.RU_SERVER;
    } else {
      server = ServerUrls.DEFAULT_SERVER;
    }
    return server;
  }

  public void initRetrofit() {
    // Records only the time of the first initialization.
    if (AppState.startTime == 0) {
      AppState.startTime = System.currentTimeMillis();
    }

    OkHttpFactory.factory = OkHttpFactory.createFactory();
    try {
      if (OkHttpFactory.client == null) {
        // initCount counts creation attempts since the last success and is reset to 0 once a
        // client exists.
        OkHttpFactory.initCount += 1;
        Logger3.debug("ERROR_NETWORK",
            "resetApp RetrofitHelper Init OkHttpClient --> countInitOkHttpClient:"
                + OkHttpFactory.initCount);
        OkHttpFactory.client = OkHttpFactory.factory.createClient();
      }
    } catch (Exception e) {
      e.printStackTrace();
      OkHttpFactory.client = null;
      // Retries recursively while initCount is below 10, so a run of failures makes at most ten
      // attempts.
      if (OkHttpFactory.initCount < 10) {
        initRetrofit();
      }
    }

    if (OkHttpFactory.client != null) {
      OkHttpFactory.initCount = 0;

      retrofit = new Retrofit.Builder().client(OkHttpFactory.client)
          .baseUrl(getServerDomain())
          .addConverterFactory(GsonConverterFactory.create())
          .addCallAdapterFactory(ObservableCallAdapterFactory.create())
          .build();
    }
  }

  public void setRetrofit(Retrofit retrofit) {
    this.retrofit = retrofit;
  }
}
