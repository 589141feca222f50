package com.gartelin.pictorial.http.sosial;

import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.pictorial.http.common.BaseResp;

/**
 * Answer to subscribing to a user.
 */
public class SubscribeResp extends BaseResp<BaseResultBody> {
}
