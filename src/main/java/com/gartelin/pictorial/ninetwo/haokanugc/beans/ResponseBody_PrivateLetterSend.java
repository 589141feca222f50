package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.gartelin.netmodule.basebeans.BaseResultBody;

import java.util.List;

/**
 * Answer to sending a private letter.
 */
public class ResponseBody_PrivateLetterSend extends BaseResultBody {
    public List<PrivateLetterMsgBean> result;
}
