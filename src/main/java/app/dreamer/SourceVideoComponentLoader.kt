/*
 * The source-video loader records each lifecycle and live-room callback through
 * LogInjectManager.info, under the tag "Inject_BaseSourceVideoComponentLoader" and with an array
 * of the callback name and its arguments. The live-room callbacks continue into the interface
 * defaults, and the host lifecycle callbacks only log. Its two source-video hooks, one for loading
 * and one for unloading, also only log. A WatchLiveOpt assigned through watchLiveOpt is held in
 * watchOpt and exposed again through the logging getter. onDestroy clears it, and no other method
 * here reads it.
 */
package app.dreamer

import android.content.res.Configuration
import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.duowan.mobile.basemedia.api.template.SceneType
import com.duowan.mobile.basemedia.watchlive.newslide.AlvoRiaParams as LiveModel
import com.duowan.mobile.basemedia.watchlive.template.watch.WatchLiveOpt
import app.watchlive.loader.ISourceVideoComponentLoader

/**
 * 描述：来源是视频序列的组件化
 */
open class SourceVideoComponentLoader : ISourceVideoComponentLoader {

    /**
     * Held only so that callers of watchLiveOpt can read it back; nothing in this class invokes
     * anything on it, and it stays set until onDestroy.
     */
    private var watchOpt: WatchLiveOpt? = null

    override fun getSceneType(): SceneType {
        LogInjectManager.info("Inject_BaseSourceVideoComponentLoader", arrayOf<Any?>("getSceneType"))
        // The scene type is whatever the interface default returns; this class only logs the
        // query.
        return super.getSceneType()
    }

    /**
     * Assignment is routed through storeWatchLiveOpt so that it is logged as "setWatchLiveOpt",
     * and each read logs "getWatchLiveOpt" before returning the stored value.
     */
    override var watchLiveOpt: WatchLiveOpt?
        set(value) = storeWatchLiveOpt(value)
        get() {
        LogInjectManager.info("Inject_BaseSourceVideoComponentLoader", arrayOf<Any?>("getWatchLiveOpt"))
        return watchOpt
    }

    override fun handlerImmersive(immersive: Boolean) {
        LogInjectManager.info("Inject_BaseSourceVideoComponentLoader", arrayOf<Any?>("handlerImmersive", immersive))
        super.handlerImmersive(immersive)
    }

    /**
     * These host callbacks do not delegate to super, so an interface default body would not run;
     * only the log entry is produced.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        LogInjectManager.info("Inject_BaseSourceVideoComponentLoader", arrayOf<Any?>("onActivityCreated", savedInstanceState))
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        LogInjectManager.info("Inject_BaseSourceVideoComponentLoader", arrayOf<Any?>("onConfigurationChanged", newConfig))
    }

    override fun onCreate() {
        LogInjectManager.info("Inject_BaseSourceVideoComponentLoader", arrayOf<Any?>("onCreate"))
    }

    override fun onDestroy() {
        LogInjectManager.info("Inject_BaseSourceVideoComponentLoader", arrayOf<Any?>("onDestroy"))
        // Clearing here is the only reset of the stored option; the unload hook further down
        // leaves it in place.
        watchOpt = null
    }

    override fun onFirstFrameSee() {
        LogInjectManager.info("Inject_BaseSourceVideoComponentLoader", arrayOf<Any?>("onFirstFrameSee"))
        super.onFirstFrameSee()
    }

    override fun onJoinChannelSuccess() {
        LogInjectManager.info("Inject_BaseSourceVideoComponentLoader", arrayOf<Any?>("onJoinChannelSuccess"))
        super.onJoinChannelSuccess()
    }

    override fun onLeaveCurrentChannel() {
        LogInjectManager.info("Inject_BaseSourceVideoComponentLoader", arrayOf<Any?>("onLeaveCurrentChannel"))
        super.onLeaveCurrentChannel()
    }

    /**
     * The view group, model and attachFlag are logged exactly as received and then forwarded to
     * the interface default in the same order.
     */
    override fun onLiveAttach(group: ViewGroup, liveModel: LiveModel, attachFlag: Boolean) {
        LogInjectManager.info("Inject_BaseSourceVideoComponentLoader", arrayOf<Any?>("onLiveAttach", group, liveModel, attachFlag))
        super.onLiveAttach(group, liveModel, attachFlag)
    }

    override fun onLiveDeselect(group: ViewGroup) {
        LogInjectManager.info("Inject_BaseSourceVideoComponentLoader", arrayOf<Any?>("onLiveDeselect", group))
        super.onLiveDeselect(group)
    }

    /**
     * A null liveModel is passed through and logged as a null element rather than being rejected.
     */
    override fun onLiveDetach(group: ViewGroup, index: Int, liveModel: LiveModel?) {
        LogInjectManager.info("Inject_BaseSourceVideoComponentLoader", arrayOf<Any?>("onLiveDetach", group, index, liveModel))
        super.onLiveDetach(group, index, liveModel)
    }

    override fun onLivePreSelect(liveModel: LiveModel) {
        LogInjectManager.info("Inject_BaseSourceVideoComponentLoader", arrayOf<Any?>("onLivePreSelect", liveModel))
        super.onLivePreSelect(liveModel)
    }

    override fun onLiveSelect(group: ViewGroup, liveModel: LiveModel) {
        LogInjectManager.info("Inject_BaseSourceVideoComponentLoader", arrayOf<Any?>("onLiveSelect", group, liveModel))
        super.onLiveSelect(group, liveModel)
    }

    /**
     * The first selection has its own log name, so it can be told apart from the later
     * onLiveSelect calls.
     */
    override fun onLiveSelectFirst(group: ViewGroup, liveModel: LiveModel) {
        LogInjectManager.info("Inject_BaseSourceVideoComponentLoader", arrayOf<Any?>("onLiveSelectFirst", group, liveModel))
        super.onLiveSelectFirst(group, liveModel)
    }

    /**
     * onPause, onRestart, onResume, onStart and onStop behave alike: a single log entry and
     * nothing else.
     */
    override fun onPause() {
        LogInjectManager.info("Inject_BaseSourceVideoComponentLoader", arrayOf<Any?>("onPause"))
    }

    override fun onRestart() {
        LogInjectManager.info("Inject_BaseSourceVideoComponentLoader", arrayOf<Any?>("onRestart"))
    }

    override fun onResume() {
        LogInjectManager.info("Inject_BaseSourceVideoComponentLoader", arrayOf<Any?>("onResume"))
    }

    override fun onSourceVideoComponentLoad(bundle: Bundle?, targetView: FrameLayout?) {
        // Both the bundle and targetView may be null; neither is read beyond logging, and no view
        // is added to targetView, so any actual loading has to come from an override.
        LogInjectManager.info("Inject_BaseSourceVideoComponentLoader", arrayOf<Any?>("onSourceVideoComponentLoad", bundle, targetView))
    }

    override fun onStart() {
        LogInjectManager.info("Inject_BaseSourceVideoComponentLoader", arrayOf<Any?>("onStart"))
    }

    override fun onStop() {
        LogInjectManager.info("Inject_BaseSourceVideoComponentLoader", arrayOf<Any?>("onStop"))
    }

    override fun onVideoComponentUnLoad() {
        // Only logs; watchOpt is not cleared here, so watchLiveOpt still returns the stored option
        // after an unload.
        LogInjectManager.info("Inject_BaseSourceVideoComponentLoader", arrayOf<Any?>("onVideoComponentUnLoad"))
    }

    private fun storeWatchLiveOpt(watchLiveOpt: WatchLiveOpt?) {
        // The incoming value is logged before it replaces the previous one, and there is no check
        // for repeats or for null.
        LogInjectManager.info("Inject_BaseSourceVideoComponentLoader", arrayOf<Any?>("setWatchLiveOpt", watchLiveOpt))
        watchOpt = watchLiveOpt
    }
}
