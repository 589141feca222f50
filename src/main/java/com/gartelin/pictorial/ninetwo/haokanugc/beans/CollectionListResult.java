package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.gartelin.netmodule.basebeans.BaseResultBody;

import java.util.List;

/**
 * A page of a user's albums, with the id of the user they belong to.
 */
public class CollectionListResult extends BaseResultBody {
    public int userId;
    public List<PersonalCenterAlbumInfoBean> result;

    public int getUserId() {
        return userId;
    }

    public List<PersonalCenterAlbumInfoBean> getResult() {
        return result;
    }
}
