/*
 * A post-edit result is filled field by field through setters, with no constructor, so any field
 * left unset stays null, or 0 for authority. Getters exist only for the id, text, visibility,
 * lanlon, address and place title. albumIds, province, city and county are read straight from
 * their public fields.
 */
package com.gartelin.pictorial.ninetwo.events;

/**
 * Posted after a post was edited: the new text, visibility, albums and place.
 */
public class EventSaveSuccess {
    public String groupId;
    public String content;
    /**
     * Stays 0 when the poster never calls setAuthority, so receivers cannot tell an unset
     * visibility from a real 0.
     */
    public int authority;
    public String albumIds;
    public String lanlon;
    public String addr;
    public String poiTitle;
    public String province;
    public String city;
    public String county;

    public String getGroupId() {
        return groupId;
    }

    public String getContent() {
        return content;
    }

    public int getAuthority() {
        return authority;
    }

    public String getLanlon() {
        return lanlon;
    }

    public String getAddr() {
        return addr;
    }

    public String getPoiTitle() {
        return poiTitle;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setAuthority(int authority) {
        this.authority = authority;
    }

    public void setAlbumIds(String albumIds) {
        this.albumIds = albumIds;
    }

    public void setLanlon(String lanlon) {
        this.lanlon = lanlon;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public void setPoiTitle(String poiTitle) {
        this.poiTitle = poiTitle;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCounty(String county) {
        this.county = county;
    }
}
