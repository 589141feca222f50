package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.gartelin.netmodule.basebeans.BaseResultBody;

/**
 * Temporary credentials for uploading files to cloud storage.
 */
public class ResponseBody_OssSts extends BaseResultBody {
}
