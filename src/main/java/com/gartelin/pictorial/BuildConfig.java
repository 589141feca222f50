package com.gartelin.pictorial;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final String APPLICATION_ID = "com.hk.ugc";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "oversea92";
  public static final int VERSION_CODE = 5931;
  public static final String VERSION_NAME = "V5.9.3.1";
  public static final boolean DEBUG = false;
  public static final int appid = 1;
  public static final boolean isOverSea = true;
  public static final int cid = 3;
  public static final int osid = 1;
  public static final int pid = 212;
}
