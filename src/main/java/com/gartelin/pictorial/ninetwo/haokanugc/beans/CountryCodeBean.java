package com.gartelin.pictorial.ninetwo.haokanugc.beans;

/**
 * A country with its code and calling code.
 */
public class CountryCodeBean {
    public String countryCode;
    public String countryName;
    public String phoneCode;
}
