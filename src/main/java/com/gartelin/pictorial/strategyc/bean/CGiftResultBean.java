package com.gartelin.pictorial.strategyc.bean;

import com.gartelin.netmodule.basebeans.BaseResultBody;

import unnamed.GiftResult;

/**
 * The gift on offer on the card page, if any.
 */
public class CGiftResultBean extends BaseResultBody {
    public GiftResult result;

    public GiftResult getResult() {
        return result;
    }
}
