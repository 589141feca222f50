package com.gartelin.pictorial.ninetwo.events;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.CountryCodeBean;

/**
 * Posted when the user picked a country calling code.
 */
public class EventCountryCode {
    public CountryCodeBean countryCodeBean;

    public EventCountryCode(CountryCodeBean countryCodeBean) {
        this.countryCodeBean = countryCodeBean;
    }

    public CountryCodeBean getCountryCodeBean() {
        return countryCodeBean;
    }
}
