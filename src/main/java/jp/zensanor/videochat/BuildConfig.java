package jp.zensanor.videochat;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "jp.zensanor.videochat";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 19;
  public static final String VERSION_NAME = "1.1.8";

  public static final String ADD_POINT_SERVER_URL = "https://points.example/";
  public static final String NEW_SERVER_URL = "https://api.example/";

  public static final String REPRO_KEY = "YOUR_REPRO_KEY";
}
