package launcher.ares;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "launcher.ares.prime";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "prime";
  public static final int VERSION_CODE = 17;
  public static final String VERSION_NAME = "3.5";
}
