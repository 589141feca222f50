package com.gartelin.pictorial.ninetwo.haokanugc.beans;

/**
 * One search hit: a person or a tag.
 */
public class SearchResultBean extends BasePersonBean {
}
