/*
 * Wraps the server's albums recommended beside a subscribed album; getResult returns the stored
 * list itself, without copying it.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.gartelin.netmodule.basebeans.BaseResultBody;

import java.util.List;

/**
 * Albums recommended next to a subscribed album.
 */
public class SubscribeAlbumRecommendResult extends BaseResultBody {
    public List<SubscribeAlbumRecommendBean> result;

    public List<SubscribeAlbumRecommendBean> getResult() {
        return result;
    }
}
