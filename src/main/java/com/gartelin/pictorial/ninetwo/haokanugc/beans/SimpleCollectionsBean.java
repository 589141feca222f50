package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.gartelin.netmodule.basebeans.BaseResultBody;

import java.util.List;

/**
 * The user's albums, as chosen from when saving a picture.
 */
public class SimpleCollectionsBean extends BaseResultBody {
    public List<SimpleCollectionBean> result;
}
