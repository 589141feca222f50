/*
 * Builds the header sent with a network request: on construction it copies device, locale,
 * location, analytics and install-channel values from shared app state, and it signs the request
 * body. Both constructors do the same work; one first flattens a body object's declared fields
 * into a name-sorted map with beanToMap, the other takes such a map directly. The sign is a hash
 * of messageID, timeStamp, one of two fixed strings chosen by isH5, and the body's JSON, appended
 * in that order. The field initializers for timeStamp and messageID run before either constructor
 * body, so both are already set when the sign is built.
 */
package com.gartelin.netmodule.basebeans.entity.request;

import android.text.TextUtils;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TreeMap;

import unnamed.AnalyticsHelper;
import unnamed.AppConfig;
import unnamed.AppContextHolder;
import unnamed.AppState;
import unnamed.CommonUtil;
import unnamed.JsonUtil;
import unnamed.StringUtils;

/**
 * The type parameter RequestBody only types the first constructor's argument; that body's fields
 * are read by reflection, not through the type.
 */
public class RequestHeader<RequestBody> {
    private String did;//设备标识

    public RequestHeader(RequestBody body) {
        // A null body gives a null map here, and that null is passed to JsonUtil.toJson as is.
        TreeMap<String, Object> rawData = beanToMap(body);
        String bodyJson = JsonUtil.toJson(rawData);
        StringBuilder signContent = new StringBuilder();
        // The order messageID, timeStamp, fixed string, JSON is part of the signed content, so
        // reordering these appends changes every sign. isH5 returns false here, so the second
        // fixed string is used unless a subclass overrides isH5.
        signContent.append(messageID).append(timeStamp).append(isH5() ? "NzNjMTNkOWZjYWMwNW" : "Z2oCDluRc0JlXUAmRO").append(bodyJson);
        // sign is computed only once, here; later calls to setMessageID, setTimeStamp or any other
        // setter do not recompute it.
        sign = StringUtils.hash(signContent.toString());
        terminal = "5";
        version = "5930";
        // Copies whatever AppConfig.companyId holds at this moment; PictorialAppHost.reset sets it
        // to "10120", so headers built after a reset carry that value.
        companyId = AppConfig.companyId;
        languageCode = AppState.language;
        countryCode = AppState.country;
        did = CommonUtil.getOrCreateUuid(AppContextHolder.get());
        latitude = AppState.latitude;
        longitude = AppState.longitude;
        // The four parts are joined with commas, e.g. parts A, B, C and D give "A,B,C,D"; a null
        // part becomes the text "null" through string concatenation.
        address = AppState.addressPart1 + "," + AppState.addressPart2 + "," + AppState.addressPart3 + "," + AppState.addressPart4;

        pid = AnalyticsHelper.INSTANCE.getPid();
        cid = AnalyticsHelper.INSTANCE.getCid();
        eid = AnalyticsHelper.INSTANCE.getEid();

        pName = CommonUtil.getCachedPackageName(AppContextHolder.get());
        appid = CommonUtil.getAppId(AppContextHolder.get());
        osid = CommonUtil.getOsId(AppContextHolder.get());
        // preInstall stays empty unless one of the two checks below matches; the preload-channel
        // check runs first, so when both would match, its value wins.
        preInstall = "";
        if ("OPPO-Preload".equals(CommonUtil.getPreloadChannel())) {
            preInstall = "realme";
        } else if (CommonUtil.isXiaomiPreinstall(CommonUtil.getCachedPackageName(AppContextHolder.get()))) {
            // 小米预装识别
            preInstall = "xiaomi";
        }
        userPesudoId = CommonUtil.getStoredString(AppContextHolder.get());
    }

    /**
     * Always false here; the method is public and non-final, so a subclass can override it to
     * select the other fixed string in the sign.
     */
    public boolean isH5() {
        return false;
    }

    /**
     * Fourteen digits from year to second, formatted with Locale.US so the digits are ASCII
     * whatever the device locale; e.g. a time of 15:04:05 gives a string ending in 150405.
     */
    private String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date(System.currentTimeMillis()));
    /**
     * Declared after timeStamp, so it is initialized after it and starts with the same 14
     * characters, followed by AppConfig.randomSuffix().
     */
    private String messageID = timeStamp + AppConfig.randomSuffix();
    /**
     * 签名
     */
    private String sign;

    private String terminal;
    private String version;
    private String companyId;
    private String languageCode; //语言缩写
    private String countryCode;
    /**
     * 地理坐标系-纬度
     */
    private String latitude;
    /**
     * 地理坐标系-经度
     */
    private String longitude;
    private String address;
    /**
     * Neither constructor assigns ua, so it stays null until setUa is called.
     */
    private String ua;

    private String pid;
    private String cid;
    private String eid;

    private String pName;
    private int appid;

    private int osid;

    private String preInstall;

    public String userPesudoId;


    public String getCompanyId() {
        return companyId;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getDid() {
        return did;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public String getMessageID() {
        return messageID;
    }

    public String getSign() {
        return sign;
    }

    public String getTerminal() {
        return terminal;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getUa() {
        return ua;
    }

    public String getVersion() {
        return version;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public void setMessageID(String messageID) {
        this.messageID = messageID;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setUa(String ua) {
        this.ua = ua;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Keys are the field names of the bean's own class only, since getDeclaredFields leaves out
     * superclass fields, and the TreeMap sorts them by name; values are the raw field objects. A
     * null bean returns null rather than an empty map.
     */
    public static TreeMap<String, Object> beanToMap(Object bean) {
        if (null == bean) {
            return null;
        }
        TreeMap<String, Object> map = new TreeMap<>();
        try {
            Class cls = bean.getClass();
            Field[] fields = cls.getDeclaredFields();
            for (Field field : fields) {
                // Needed to read private fields of the body class.
                field.setAccessible(true);
                String name = field.getName();
                // serialVersionUID and any name containing "$" are skipped, so they never reach
                // the signed JSON.
                if (TextUtils.isEmpty(name) || "serialVersionUID".equals(name) || name.contains("$")) {
                    continue;
                }
                Object value = field.get(bean);
                map.put(name, value);
            }
        } catch (Exception e) {
            // A reflection failure is only printed; the map built so far is returned, so the JSON
            // and the sign then cover only the fields read before the failure.
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Same steps as the body constructor, except that the caller's map is serialized directly and
     * the reflection step is skipped.
     */
    public RequestHeader(TreeMap<String, Object> rawdata) {
        String bodyJson = JsonUtil.toJson(rawdata);
        StringBuilder signContent = new StringBuilder();
        signContent.append(messageID).append(timeStamp).append(isH5() ? "NzNjMTNkOWZjYWMwNW" : "Z2oCDluRc0JlXUAmRO").append(bodyJson);
        sign = StringUtils.hash(signContent.toString());
        terminal = "5";
        version = "5930";
        companyId = AppConfig.companyId;
        languageCode = AppState.language;
        countryCode = AppState.country;
        did = CommonUtil.getOrCreateUuid(AppContextHolder.get());
        latitude = AppState.latitude;
        longitude = AppState.longitude;
        address = AppState.addressPart1 + "," + AppState.addressPart2 + "," + AppState.addressPart3 + "," + AppState.addressPart4;

        pid = AnalyticsHelper.INSTANCE.getPid();
        cid = AnalyticsHelper.INSTANCE.getCid();
        eid = AnalyticsHelper.INSTANCE.getEid();

        pName = CommonUtil.getCachedPackageName(AppContextHolder.get());
        appid = CommonUtil.getAppId(AppContextHolder.get());
        osid = CommonUtil.getOsId(AppContextHolder.get());
        preInstall = "";
        if ("OPPO-Preload".equals(CommonUtil.getPreloadChannel())) {
            preInstall = "realme";
        } else if (CommonUtil.isXiaomiPreinstall(CommonUtil.getCachedPackageName(AppContextHolder.get()))) {
            // 小米预装识别
            preInstall = "xiaomi";
        }
        userPesudoId = CommonUtil.getStoredString(AppContextHolder.get());
    }

    private native String getSignC(String bodyJson, String timeStamp, String messageID, boolean isH5);

    private native String getSignTest(String signContent);

}
