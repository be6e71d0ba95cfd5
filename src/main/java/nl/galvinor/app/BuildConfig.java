package nl.galvinor.app;

public final class BuildConfig {
  public static final String APPLICATION_ID = "nl.rondjedoor.app";

  public static final String VERSION_NAME = "1.6";

  public static final int VERSION_CODE = 7;

  public static final String ORIGIN = "https://rides.example";

  public static final String APK_NAME = "rondjedoor";

  public static final boolean BLUETOOTH = true;

  public static final String UPDATE_URL = "https://rides.example";

  public static final String LATEST = "rondjedoor.json";

  public static final String FLAVOR = "rondjedoor";

  public static final String BUILD_TYPE = "release";

  public static final boolean DEBUG = false;
}
