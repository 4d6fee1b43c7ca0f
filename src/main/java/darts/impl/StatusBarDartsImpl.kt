/*
 * Implements StatusBarApi through DartsRegister with fixed answers: status bar handling,
 * orientation setup and the dark-status compatibility flag are all enabled.
 */
package darts.impl

import androidx.fragment.app.FragmentActivity
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.mobile.basemedia.basemediadeversityapi.api.StatusBarApi

@DartsRegister(dependent = StatusBarApi::class)
public class StatusBarDartsImpl : StatusBarApi {
    override fun shouldHandleStatusBar(): Boolean {
        return true
    }

    /**
     * Leaves the activity untouched, so the fixed flags in this class are its whole behavior.
     */
    override fun handlerStatusBarOnCreate(activity: FragmentActivity) {
    }

    override fun shouldSetUpOrientation(): Boolean {
        return true
    }

    override fun compatQDarkStatus(): Boolean {
        return true
    }


}
