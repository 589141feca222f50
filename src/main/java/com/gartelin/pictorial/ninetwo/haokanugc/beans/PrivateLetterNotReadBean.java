package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.gartelin.netmodule.basebeans.BaseResultBody;

/**
 * Count of unread private letters.
 */
public class PrivateLetterNotReadBean extends BaseResultBody {
}
