package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.gartelin.netmodule.basebeans.BaseResultBody;

import java.util.List;

/**
 * Detail of a subscribable album: its texts, colours, score, subscriber count, the viewer's role
 * (identity) and subscription (followed 1 subscribed, 2 not), the two link rows (skip..., update...)
 * and some user comments.
 */
public class SubscribeAlbumDetailBean extends BaseResultBody {
    public String albumName;
    public String albumDesc;
    public String bgColor;
    public double score;
    public int subNum;
    public int followed;
    public int identity;
    public int rangeFlag;
    public String skipDesc;
    public String skipDs;
    public String updateDesc;
    public String updateDs;
    public List<Comment> comments;

    /** A user comment on the album. */
    public static class Comment {
        public String userName;
        public String userUrl;
        public String content;
    }
}
