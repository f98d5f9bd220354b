package malaysia.skn.sk.sknproject;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  /**
   * Is the current build a debug build?
   */
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "malaysia.skn.sk.sknproject";
  /**
   * The build type used to produce this build.
   */
  public static final String BUILD_TYPE = "release";
  /**
   * The product flavor used to produce this build.
   */
  public static final String FLAVOR = "real";
  public static final int VERSION_CODE = 33;
  public static final String VERSION_NAME = "3.7.3";
  public static final ServerInfo SERVER_INFO = ServerInfo.Release;
}
