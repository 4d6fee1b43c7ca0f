/*
 * Passes lifecycle and load or unload calls to an optional WatchLiveComponent2 decorator that is
 * obtained in onCreate from an overridable factory. The base factory returns null, so unless a
 * subclass overrides it, every call only logs. None of these overrides call super, so only the
 * decorator and the logs respond.
 */
package app.watchlive.loader

import android.os.Bundle
import android.widget.FrameLayout
import app.dreamer.SourceVideoComponentLoader
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.duowan.mobile.basemedia.watchlive.template.watch.WatchLiveComponent2
import com.yy.mobile.util.log.Logger

open class OriginalVideoComponentLoader : SourceVideoComponentLoader() {

    private var decorator: WatchLiveComponent2? = null

    /**
     * Called once per onCreate; a subclass overrides it to supply the decorator.
     */
    open fun getWatchLiveComponentCoreDecorator(): WatchLiveComponent2? {
        LogInjectManager.info("Inject_OriginalVideoComponentLoader", "getWatchLiveComponentCoreDecorator")
        return null
    }


    override fun onCreate() {
        LogInjectManager.info("Inject_OriginalVideoComponentLoader", "onCreate")
        // apply logs the result even when it is null and then stores it unchanged.
        decorator = getWatchLiveComponentCoreDecorator().apply {
            Logger.log(TAG, "onCreate decorator: $this")
        }
    }

    override fun onDestroy() {
        LogInjectManager.info("Inject_OriginalVideoComponentLoader", "onDestroy")
        Logger.log(TAG, "onDestroy decorator: $decorator")
        decorator?.onDestroy()
        // After destroy, lifecycle calls become no-ops until onCreate runs again.
        decorator = null
    }

    override fun onPause() {
        LogInjectManager.info("Inject_OriginalVideoComponentLoader", "onPause")
        Logger.log(TAG, "onPause")
        decorator?.onPause()
    }

    override fun onResume() {
        LogInjectManager.info("Inject_OriginalVideoComponentLoader", "onResume")
        Logger.log(TAG, "onResume")
        decorator?.onResume()
    }

    override fun onSourceVideoComponentLoad(bundle: Bundle?, targetView: FrameLayout?) {
        LogInjectManager.info("Inject_OriginalVideoComponentLoader", "onSourceVideoComponentLoad", bundle, targetView)
        Logger.log(TAG, "onSourceVideoComponentLoad")
        // Detaching first means each load starts from a detached decorator before it is attached
        // to the new target.
        decorator?.onDetach()
        decorator?.decorateWatchLiveComponent(bundle, targetView)
    }

    override fun onStop() {
        LogInjectManager.info("Inject_OriginalVideoComponentLoader", "onStop")
        Logger.log(TAG, "onStop")
        decorator?.onStop()
    }

    override fun onVideoComponentUnLoad() {
        LogInjectManager.info("Inject_OriginalVideoComponentLoader", "onVideoComponentUnLoad")
        Logger.log(TAG, "onVideoComponentUnLoad")
        decorator?.onDetach()
    }

    companion object {
        const val TAG = "OriginalVideoComponentLoader"
    }
}
