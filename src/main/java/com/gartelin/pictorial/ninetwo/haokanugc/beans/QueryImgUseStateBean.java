package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.gartelin.netmodule.basebeans.BaseResultBody;

/**
 * Whether a picture is already in one of the user's albums.
 */
public class QueryImgUseStateBean extends BaseResultBody {
    public boolean exist;
}
