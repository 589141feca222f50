package com.gartelin.pictorial.ninetwo.haokanugc.beans;

/**
 * An ad placed in the post flow, carried as a post.
 */
public class AdWrapper {
    public DetailPageBean worksPostAdBean;

    public DetailPageBean getWorksPostAdBean() {
        return worksPostAdBean;
    }
}
