package com.gartelin.pictorial.http.img;

import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.pictorial.http.common.BaseResp;

/**
 * Answer to the picture list request.
 */
public class ImgsResp extends BaseResp<BaseResultBody> {
}
