package tv.athena.gift.base.baseapi.utils;

/** The key an app id's revenue service and its settings are registered under. */
public class ServiceKeyUtils {
    private static final String PREFIX = "revenue_";

    public static String getKey(int appId) {
        return PREFIX + appId;
    }

    /** The same key as getKey, for looking up a registered service. */
    public static String getServiceKey(int appId) {
        return getKey(appId);
    }
}
