/*
 * Keeps one shared listener, set by setListener and read by forceOrientation, which tells it
 * before asking the activity for the new orientation. Each method that takes an activity does
 * nothing when it is null.
 */
package orientation;

import android.app.Activity;
import android.content.pm.ActivityInfo;

/**
 * Switches activities between landscape and portrait, telling the listener first, and turns the
 * sensor rotation off (keeping the current orientation) or on again.
 */
public final class ScreenOrientationHelper {

    private static volatile ScreenOrientationCallback listener;

    private ScreenOrientationHelper() {
    }

    public static void setListener(ScreenOrientationCallback callback) {
        listener = callback;
    }

    public static void forceOrientation(Activity activity, boolean isLandscape) {
        if (activity == null) {
            return;
        }
        // Read once into a local so that a setListener(null) from another thread between the check
        // and the call cannot cause a NullPointerException.
        ScreenOrientationCallback callback = listener;
        if (callback != null) {
            if (isLandscape) {
                callback.onPreSetScreenLandscape(activity);
            } else {
                callback.onPreSetScreenPortrait(activity);
            }
        }
        // Landscape follows the sensor, so either landscape side is allowed, while portrait stays
        // fixed to the upright side.
        activity.setRequestedOrientation(isLandscape
                ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public static void disableRotation(Activity activity) {
        if (activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        }
    }

    public static void enableRotation(Activity activity) {
        if (activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }
}
