package buildinfo;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.yy.dreamer.dorlania";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "zm";
}
