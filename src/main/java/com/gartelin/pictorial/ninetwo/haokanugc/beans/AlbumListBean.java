/*
 * Holds one page of albums as Gson maps the answer; result stays null when the answer has no list.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.gartelin.netmodule.basebeans.BaseResultBody;

import java.util.List;

/**
 * A page of albums.
 */
public class AlbumListBean extends BaseResultBody {
    public List<AlbumInfoBean> result;

    public List<AlbumInfoBean> getResult() {
        return result;
    }
}
