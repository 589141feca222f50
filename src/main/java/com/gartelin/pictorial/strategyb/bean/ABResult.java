package com.gartelin.pictorial.strategyb.bean;

import com.gartelin.netmodule.basebeans.BaseResultBody;

/**
 * The server's A/B decision for a user: the picture plan channel ("a" origin, "b" card, anything
 * else the feed plan) and whether the user has used the lock-screen pictures (1).
 */
public class ABResult extends BaseResultBody {
    public String channel;
    public int isUsed;
}
