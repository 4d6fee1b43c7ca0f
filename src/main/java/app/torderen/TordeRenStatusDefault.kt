/*
 * Registers a fallback ActivityCallbacks that keeps the activity in non-mix mode and leaves status
 * bar, pause, create and destroy handling untouched.
 */
package app.torderen

import android.app.Activity
import android.os.Bundle
import android.view.Window
import com.yy.android.sniper.annotation.sneak.DartsRegister
import starlight.welrenix.ActivityCallbacks

@DartsRegister(dependent = ActivityCallbacks::class)
class TordeRenStatusDefault : ActivityCallbacks {
    /**
     * Always non-mix: setIsTordeRen ignores its flag, and the hooks below do nothing.
     */
    override fun isTordeRen() = false

    override fun setIsTordeRen(isMix: Boolean) {
    }

    override fun updateStatusBar(window: Window) {
    }

    override fun leavaChannelWhenOnDestroy() {
    }

    /**
     * savedInstanceState is null on a fresh create, and it is ignored either way.
     */
    override fun releaseResWhenOnCreate(savedInstanceState: Bundle?) {
    }

    override fun onPause(activity: Activity?) {
    }

}
