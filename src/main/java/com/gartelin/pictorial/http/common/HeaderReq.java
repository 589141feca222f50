/*
 * Builds the common request header that each request wrapper sends next to its body. create() sets
 * a message id, a timestamp, and a hash signature over id, timestamp, a fixed key and the body's
 * JSON text. It then fills device, locale, screen, channel, analytics and app-version fields from
 * the app context. Because the signature covers one exact body string, the header has to be
 * created after the body is final.
 */
package com.gartelin.pictorial.http.common;

import unnamed.AnalyticsHelper;
import unnamed.AppConfig;
import unnamed.AppContextHolder;
import unnamed.CommonUtil;
import unnamed.DeviceInfo;
import unnamed.DimenUtil;
import unnamed.PackageUtils;
import unnamed.PrefsUtils;
import unnamed.StringUtils;
import unnamed.TimeUtils;

public class HeaderReq {
    public String messageID;// LOGID
    public String timeStamp;// TIME
    public String sign;//MD5(LOGID + TIME + KEY + body)
    public int terminal;// 终端类型
    public String version;// String   版本号
    public String ua;// String 原UA
    public String companyId;// String 设备所在公司Id
    public String languageCode;// String 设备语言编码
    public String countryCode;// String 设备国家或区域码
    public String networkCountryIso;// String 网络国家码
    public String simCountryIso;// String sim卡所在国家编码
    public String languagecountryCode;// String 设备所在国家或地区
    public int proVer;//  当前协议版本
    public int screenWidth;// 屏幕宽度
    public int screenHeight;// 屏幕高度
    public int densityDpi;// Dpi
    public int appid;//: int 内部渠道Id
    public int osid;//:  int  操作系统类型
    public String eid;//: String 事件ID
    public String pid;//: String 页面ID
    public int cid;//: int// 模块ID，数值类型
    public String did;//: String 设备id
    public int appVersion;//:  当前业务 app  版本
    public String firebaseToken;

    public String userPesudoId;//用户唯一标识

    public HeaderReq() {

    }

    /**
     * Reads a stored long from preferences, with 1 as the default; its decimal digits are appended
     * to the timestamp string to form messageID.
     */
    private long getMsgId() {
        return PrefsUtils.getLong(AppContextHolder.getContext(), 1L);
    }

    /**
     * Joins message id, timestamp, the fixed key and body in that order before hashing, so any
     * change to the order or to one character of the body gives a different sign.
     */
    private String getSign(String msgId, String timestamp, String body) throws Exception {
        return StringUtils.hash(msgId + timestamp + "SIGN_KEY_PLACEHOLDER" + body);
    }

    public HeaderReq create(String reqBody) throws Exception {
        // getTimestamp returns a String, so the stored id is appended as text: a timestamp "1700"
        // and a stored id of 5 give messageID "17005".
        messageID = TimeUtils.getTimestamp() + getMsgId();
        timeStamp = TimeUtils.getTimestamp();
        // Uses messageID and timeStamp as they were just assigned, so both must be set before this
        // line.
        sign = getSign(messageID, timeStamp, reqBody);
        terminal = 1;
        version = String.valueOf(PackageUtils.getVersionCode(AppContextHolder.getContext()));
        ua = DeviceInfo.getDeviceId();
        companyId = AppConfig.companyId;
        languageCode = PackageUtils.getLanguage(AppContextHolder.getContext());
        countryCode = PackageUtils.getRegionFromSystemProperties();
        networkCountryIso = PackageUtils.getNetworkCountryIso2(AppContextHolder.getContext());
        simCountryIso = PackageUtils.getSimCountryIso2(AppContextHolder.getContext());
        languagecountryCode = PackageUtils.getCountryCode(AppContextHolder.getContext());
        proVer = 1;
        screenWidth = DimenUtil.getScreenWidth(AppContextHolder.getContext());
        screenHeight = DimenUtil.getScreenHeight(AppContextHolder.getContext());
        densityDpi = DimenUtil.getDensityDpi(AppContextHolder.getContext());
        appid = CommonUtil.getAppId(AppContextHolder.getContext());
        osid = CommonUtil.getOsId(AppContextHolder.getContext());
        // Integer.parseInt throws NumberFormatException if the analytics cid is null or not a
        // decimal integer, and that ends create() and the request that called it.
        cid = Integer.parseInt(AnalyticsHelper.INSTANCE.getCid());
        pid = AnalyticsHelper.INSTANCE.getPid();
        eid = AnalyticsHelper.INSTANCE.getEid();
        did = CommonUtil.getOrCreateUuid(AppContextHolder.getContext());
        appVersion = PackageUtils.getVersionCodeCompat(AppContextHolder.getContext());
        firebaseToken = CommonUtil.getFcmToken(AppContextHolder.getContext(), "");

        userPesudoId = CommonUtil.getStoredString(AppContextHolder.getContext());
        return this;
    }
}
