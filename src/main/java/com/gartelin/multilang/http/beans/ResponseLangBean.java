package com.gartelin.multilang.http.beans;

import com.gartelin.netmodule.basebeans.BaseResultBody;

import java.util.List;

/**
 * The language packs on offer for the asked languages and versions.
 */
public class ResponseLangBean extends BaseResultBody {
    public List<LangBean> result;
}
