/*
 * Carries an album's invitation code, read either from the public field or through getInviteCode.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.gartelin.netmodule.basebeans.BaseResultBody;

/**
 * Invitation code of an album.
 */
public class GroupInvitionCodeBean extends BaseResultBody {
    public String inviteCode;

    public String getInviteCode() {
        return inviteCode;
    }
}
