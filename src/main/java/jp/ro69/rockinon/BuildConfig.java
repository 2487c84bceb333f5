package jp.ro69.rockinon;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "jp.rock_net.jj2017";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "jj_production";
  public static final int VERSION_CODE = 1010;
  public static final String VERSION_NAME = "1.0.1";
}
