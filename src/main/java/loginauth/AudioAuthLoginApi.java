package loginauth;

import android.app.Activity;

/** The host's sign-in service: whether the user may speak (has passed the checks speaking needs), optionally telling the user why not. */
public interface AudioAuthLoginApi {
    boolean hasAudioAuth(boolean showTips, Activity activity);
}
