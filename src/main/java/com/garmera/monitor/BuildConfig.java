package com.garmera.monitor;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.garmera.monitor";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "monitor";
  public static final int VERSION_CODE = 10;
  public static final String VERSION_NAME = "1.32";
  public static final String buglyId = "YOUR_BUGLY_APP_ID";
  public static final boolean isForPetMonitor = false;
}
