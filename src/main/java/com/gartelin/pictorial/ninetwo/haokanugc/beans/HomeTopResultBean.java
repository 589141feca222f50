package com.gartelin.pictorial.ninetwo.haokanugc.beans;

/**
 * One tab of the home page's top navigation.
 */
public class HomeTopResultBean {
    public int typeId;
    public int typeModel;
    public String typeName;

    public int getTypeId() {
        return typeId;
    }

    public int getTypeModel() {
        return typeModel;
    }
}
