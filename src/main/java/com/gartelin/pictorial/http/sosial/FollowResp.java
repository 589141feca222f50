package com.gartelin.pictorial.http.sosial;

import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.pictorial.http.common.BaseResp;

/**
 * Answer to following a user.
 */
public class FollowResp extends BaseResp<BaseResultBody> {
}
