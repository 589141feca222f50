/*
 * Response body that carries a list of CardAlbum items. result starts as an empty list, but
 * setResult can replace it with any list, including null.
 */
package com.gartelin.pictorial.strategyb.bean;

import com.gartelin.netmodule.basebeans.BaseResultBody;

import java.util.ArrayList;
import java.util.List;

import unnamed.CardAlbum;

public class CardAlbumList extends BaseResultBody {
  
    private List<CardAlbum> result = new ArrayList<>();

    public List<CardAlbum> getResult() {
        return result;
    }

    public void setResult(List<CardAlbum> result) {
        this.result = result;
    }

}
