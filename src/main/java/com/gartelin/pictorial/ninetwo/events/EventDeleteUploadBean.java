package com.gartelin.pictorial.ninetwo.events;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.UploadBean;

/**
 * Posted when a picked item was removed from the preview: its index and the item.
 */
public class EventDeleteUploadBean {
    public int position;
    public UploadBean bean;

    public EventDeleteUploadBean(int position, UploadBean bean) {
        this.position = position;
        this.bean = bean;
    }
}
