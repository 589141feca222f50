package com.gartelin.pictorial.ninetwo.haokanugc.beans;

/**
 * A post as listed inside an album; it carries the same data as any other post.
 */
public class AlbumDetailBean extends DetailPageBean {
}
