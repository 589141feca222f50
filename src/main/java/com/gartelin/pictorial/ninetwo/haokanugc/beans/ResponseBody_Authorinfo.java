/*
 * Carries a user's profile for their page. It holds their identity and signature, images, contact
 * and verification fields, counters of fans, follows, likes, works and wallpapers, and the
 * viewer's relation flags.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.pictorial.ninetwo.haokanugc.account.AtPersonKeyWordBean;

import java.util.List;

/**
 * A user's profile as shown on their page, with counters and the viewer's relation (isFollow,
 * isFan, isPullblack 1 when true).
 */
public class ResponseBody_Authorinfo extends BaseResultBody {
    public String authorId;
    public String authorName;
    public String authorSign;
    public List<AtPersonKeyWordBean> signExtra;
    public String authorUrl;
    public String authorUrlSmaller;
    public String bgImage;
    public String vType;
    public int sex;
    public String region;
    public String mobile;
    public String homePage;
    public String shareUrl;
    public String authStatus;
    public String authInfo;
    public String authEct;
    public List<String> identity;
    /**
     * The counters are plain ints, taken as given, with no check for zero or negative values.
     */
    public int fansCount;
    public int followsCount;
    public int likeImgCount;
    public int authorMakeCount;
    public int wallpaperCount;
    public int isFollow;
    public int isFan;
    public int isPullblack;

    /**
     * The identity list may hold several entries for one user; this returns the list itself, not a
     * copy.
     */
    public List<String> getIdentity() {
        return identity;
    }
}
