package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import java.util.List;

/**
 * An album recommended next to a subscribed album, with its score and cover pictures.
 */
public class SubscribeAlbumRecommendBean {
    public int albumId;
    public String albumName;
    public double score;
    public List<String> coverList;

    public int getAlbumId() {
        return albumId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public double getScore() {
        return score;
    }

    public List<String> getCoverList() {
        return coverList;
    }
}
