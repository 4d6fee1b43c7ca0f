/*
 * Receives the slide room callbacks as the registered LiveRoomCallback, logs each under the
 * LiveSlideCenter tag and passes it unchanged to LiveSlideCenterHelper, which sends it to its
 * registered listeners. Events that carry a model log its sid and ssid, while deselect and detach
 * log only the event name.
 */
package com.yy.mobile.plugin.fennero.newslide

import android.view.ViewGroup
import com.duowan.mobile.basemedia.watchlive.newslide.LiveRoomCallback
import com.duowan.mobile.basemedia.watchlive.newslide.AlvoRiaParams
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.mobile.util.log.Logger

@DartsRegister(dependent = LiveRoomCallback::class)
internal class LiveSlideCenterImpl : LiveRoomCallback {

    override fun onLivePreSelect(model: AlvoRiaParams) {
        Logger.info(LOG_TAG, "onLivePreSelect: ${model.sid}, ${model.ssid}")
        LiveSlideCenterHelper.onLivePreSelect(model)
    }

    override fun onLiveSelectFirst(container: ViewGroup, model: AlvoRiaParams) {
        Logger.info(LOG_TAG, "onLiveSelectFirst: ${model.sid}, ${model.ssid}")
        LiveSlideCenterHelper.onLiveSelectFirst(container, model)
    }

    override fun onLiveAttach(container: ViewGroup, model: AlvoRiaParams, isNext: Boolean) {
        Logger.info(LOG_TAG, "onLiveAttach: ${model.sid}, ${model.ssid}")
        LiveSlideCenterHelper.onLiveAttach(container, model, isNext)
    }

    override fun onLiveSelect(container: ViewGroup, model: AlvoRiaParams) {
        Logger.info(LOG_TAG, "onLiveSelect: ${model.sid}, ${model.ssid}")
        LiveSlideCenterHelper.onLiveSelect(container, model)
    }

    override fun onLiveDeselect(container: ViewGroup) {
        Logger.info(LOG_TAG, "onLiveDeselect")
        LiveSlideCenterHelper.onLiveDeselect(container)
    }

    /**
     * The model is nullable here, so only the event name is logged and a null model passes through
     * to listeners.
     */
    override fun onLiveDetach(container: ViewGroup, position: Int, model: AlvoRiaParams?) {
        Logger.info(LOG_TAG, "onLiveDetach")
        LiveSlideCenterHelper.onLiveDetach(container, position, model)
    }

    companion object {
        /**
         * Tag shared by every log line of this class.
         */
        private const val LOG_TAG = "LiveSlideCenter"
    }
}
