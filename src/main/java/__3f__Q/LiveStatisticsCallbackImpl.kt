/*
 * Supplies a LiveStatisticsCallback whose hooks all have empty bodies, so any lifecycle, channel
 * or playback call made through it records nothing.
 */
package __3f__Q

import app.live.statistic.LiveStatisticsCallback
import com.yy.android.sniper.annotation.sneak.DartsRegister

@DartsRegister(dependent = LiveStatisticsCallback::class)
class LiveStatisticsCallbackImpl : LiveStatisticsCallback {

    /**
     * Every override here is a no-op, so the order or repetition of calls (create before destroy,
     * join before leave) has no effect.
     */
    override fun liveActivityOnDestroy() {

    }

    override fun liveActivityOnCreate() {

    }

    override fun leaveYYSdk() {

    }

    override fun enterYYSdk() {

    }

    override fun onFirstFrame() {

    }

    override fun onAnchorLiveShow() {

    }

    override fun onAnchorLiveLeave() {

    }

    override fun onAnchorEndLiveShow() {

    }

    override fun onAnchorEndLiveLeave() {

    }

    override fun onPreviewShow() {

    }

    override fun onPreviewLeave() {

    }

    override fun onJoinChannel() {

    }

    override fun onLeaveChannel() {

    }

    override fun onSlideChannel() {

    }
}
