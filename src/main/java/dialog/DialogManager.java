package dialog;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import tv.athena.util.RuntimeInfo;

/**
 * The host app the plug-in runs in: its name (as sent with chat mentions and compared against
 * known hosts). The host app registers the implementation. getDrawable reads one of the app's
 * drawables.
 */
public interface DialogManager {

    String getHostName();

    static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(RuntimeInfo.appContext(), resId);
    }
}
