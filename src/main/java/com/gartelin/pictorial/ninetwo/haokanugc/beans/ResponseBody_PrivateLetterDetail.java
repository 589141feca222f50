package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.gartelin.netmodule.basebeans.BaseResultBody;

import java.util.List;

/**
 * A page of the letters of one conversation.
 */
public class ResponseBody_PrivateLetterDetail extends BaseResultBody {
    public List<PrivateLetterMsgBean> result;
}
