package com.gartelin.pictorial.ninetwo.events;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;

/**
 * Posted after a post description was edited: the post id and the bean carrying the new text.
 */
public class EditDescEvent {
    public String mGroupId;
    public DetailPageBean mBean;

    public EditDescEvent(String groupId, DetailPageBean bean) {
        mGroupId = groupId;
        mBean = bean;
    }
}
