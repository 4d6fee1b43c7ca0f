package buildinfo;

import java.util.Collections;
import java.util.Map;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.yy.dreamer.dorlania";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "zm";
    /** The live SDK app id of each room template (product and test environments) and the chat-room scene id of each; this build names none, so the callers' defaults apply. */
    public static final Map<String, Integer> productAppIdMap = Collections.emptyMap();
    public static final Map<String, Integer> testAppIdMap = Collections.emptyMap();
    public static final Map<String, Integer> sceneIdMap = Collections.emptyMap();
    /** The app's tail icon in public chat messages. */
    public static final int TAIL_ICON = 0;
    public static final String activity_url = common.AppConstants.BASE_URL + "/activity/index.html";
}
