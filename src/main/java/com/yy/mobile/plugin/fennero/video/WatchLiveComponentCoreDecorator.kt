/*
 * Implements WatchLiveComponent2 by wrapping at most one inner WatchLiveComponent and forwarding
 * lifecycle events to it. decorateWatchLiveComponent tears down any previous inner component, then
 * builds a new one from the bundle and the container's context and creates it. Resume, pause, stop
 * and first-frame events reach it only while it exists. onDestroy and onDetach destroy it and drop
 * the reference, while onCreate, onDestroyView and onAttach only log or do nothing. The
 * no-video-stream query and its observable come from LiveStreamHelper and never involve the inner
 * component.
 */
package com.yy.mobile.plugin.fennero.video

import android.os.Bundle
import android.widget.FrameLayout
import com.duowan.mobile.basemedia.watchlive.template.watch.WatchLiveComponent2
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.mobile.plugin.fennero.video.helper.LiveStreamHelper
import com.yy.mobile.util.log.Logger
import io.reactivex.Observable

@DartsRegister(
    dependent = WatchLiveComponent2::class,
)
class WatchLiveComponentCoreDecorator : WatchLiveComponent2 {

    private var component: WatchLiveComponent? = null

    override fun onCreate() {
        Logger.info(TAG, "onCreate")
    }

    override fun onResume() {
        Logger.info(TAG, "onResume")
        component?.onResume()
    }

    override fun onPause() {
        Logger.info(TAG, "onPause")
        component?.onPause()
    }

    override fun onStop() {
        Logger.info(TAG, "onStop")
        component?.onStop()
    }

    override fun onDestroyView() {
        Logger.info(TAG, "onDestroyView")
    }

    override fun onDestroy() {
        Logger.info(TAG, "onDestroy")
        component?.onDestroy()
        // Clearing the field turns later forwarded calls into no-ops until decoration runs again.
        component = null
    }

    override fun decorateWatchLiveComponent(bundle: Bundle?, container: FrameLayout?) {
        Logger.info(TAG, "decorateWatchLiveComponent bundle: $bundle, container: $container")
        // Destroying the old component first keeps two from running when decoration is repeated.
        component?.onDestroy()
        component = null
        // without a container no component is kept
        container?.let {
            // The new component is stored in the field before its onCreate runs.
            WatchLiveComponent(bundle, it.context, it).also { created -> component = created }.onCreate()
        }
    }

    override fun onAttach() {
        // do nothing
    }

    override fun onFirstFrameSee() {
        Logger.info(TAG, "onFirstFrameSee")
        component?.onFirstFrameSee()
    }

    override fun onDetach() {
        Logger.info(TAG, "onDetach")
        component?.onDestroy()
        component = null
    }

    override fun hasNoVideoStream(): Boolean {
        return LiveStreamHelper.hasNoVideoStream()
    }

    override fun getNoVideoLiveInfoNotifyRelay(): Observable<Boolean> {
        return LiveStreamHelper.noVideoLiveInfoNotify
    }

    companion object {
        const val TAG = "WatchLiveComponentCoreDecorator"
    }
}
