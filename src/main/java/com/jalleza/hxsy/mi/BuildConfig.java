package com.jalleza.hxsy.mi;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.jalleza.hxsy.mi";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 48103;
  public static final String VERSION_NAME = "4.8.1.3";
}
