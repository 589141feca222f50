package com.gartelin.pictorial.ninetwo.haokanugc.beans;

/**
 * One reason offered on the report screen.
 */
public class JubaoBean {
    public String cause;
    public boolean isSelected;
}
