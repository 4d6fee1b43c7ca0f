package orientation;

import android.app.Activity;

/** Told before an activity is switched to landscape or to portrait. */
public interface ScreenOrientationCallback {
    void onPreSetScreenLandscape(Activity activity);

    void onPreSetScreenPortrait(Activity activity);
}
