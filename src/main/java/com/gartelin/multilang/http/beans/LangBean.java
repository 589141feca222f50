package com.gartelin.multilang.http.beans;

/**
 * One language pack on offer: its language code, version and download URL.
 */
public class LangBean {
    public String languageCode;
    public int version;
    public String url;

    public String getLanguageCode() {
        return languageCode;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }
}
