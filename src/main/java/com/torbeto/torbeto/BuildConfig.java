package com.torbeto.torbeto;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.torbeto.torbeto";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "beta";
  public static final int VERSION_CODE = 21600;
  public static final String VERSION_NAME = "2.16.0.6201";
  public static final boolean DISABLE_CRASHLYTICS = false;
  public static final boolean ENABLE_STETHO = false;
  // The alpha preview site's HTTP auth login; the alpha build's config supplies it, this build has none.
  public static final String PREVIEW_AUTH_USER = "";
  public static final String PREVIEW_AUTH_PASSWORD = "";
}
