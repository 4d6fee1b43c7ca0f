package fourgtips;

import androidx.fragment.app.FragmentActivity;

import app.teencallback.ActivityHelper;

/**
 * The mobile-data (4G) tips and teenager-mode dialog of live rooms: whether the data tip should
 * show (and that it has shown), whether the room is still in its data-saving state, telling it the
 * live ended, and showing the teenager dialog. The host app registers the implementation.
 */
public interface FourGTipsConfig {

    boolean shouldShow4GTips();

    void setHasShow4gTips();

    boolean stillOnRaldeFenStatus();

    void onLiveFinish();

    void showTeenDialog(FragmentActivity activity, ActivityHelper callback);
}
