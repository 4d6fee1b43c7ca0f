/*
 * Each lifecycle and live-room callback of the normal-component loader is recorded through
 * LogInjectManager.info, with the tag "Inject_BaseNormalComponentLoader" and an array of the
 * callback name followed by its arguments. The live-room callbacks then hand control to the
 * interface's default bodies, while the host lifecycle callbacks stop after logging. A
 * WatchLiveOpt handed in through the watchLiveOpt property is kept in watchOpt until onDestroy
 * clears it. onNormalComponentLoad is the only method that acts on the stored value, so the host
 * must assign watchLiveOpt before that call for any loading to happen.
 */
package app.dreamer

import android.content.res.Configuration
import android.os.Bundle
import android.view.ViewGroup
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.duowan.mobile.basemedia.api.template.SceneType
import com.duowan.mobile.basemedia.watchlive.newslide.AlvoRiaParams as LiveModel
import com.duowan.mobile.basemedia.watchlive.template.watch.WatchLiveOpt
import app.watchlive.loader.INormalComponentLoader
import com.yy.mobile.util.log.Logger

/**
 * The class is open, so a subclass may override any callback, and this class's logging and
 * delegation then run only if the override calls super.
 */
open class NormalComponentLoader : INormalComponentLoader {

    /**
     * Backing field for watchLiveOpt; it stays null until the host assigns the property, and it is
     * read back through the getter by onNormalComponentLoad.
     */
    private var watchOpt: WatchLiveOpt? = null

    override fun getSceneType(): SceneType {
        LogInjectManager.info("Inject_BaseNormalComponentLoader", arrayOf<Any?>("getSceneType"))
        // The scene type comes entirely from the interface default; this override adds only the
        // log entry.
        return super.getSceneType()
    }

    /**
     * Every assignment, null included, goes through storeWatchLiveOpt and is logged, and every
     * read is logged as "getWatchLiveOpt", including reads made inside this class.
     */
    override var watchLiveOpt: WatchLiveOpt?
        set(value) = storeWatchLiveOpt(value)
        get() {
        LogInjectManager.info("Inject_BaseNormalComponentLoader", arrayOf<Any?>("getWatchLiveOpt"))
        return watchOpt
    }

    override fun handlerImmersive(immersive: Boolean) {
        LogInjectManager.info("Inject_BaseNormalComponentLoader", arrayOf<Any?>("handlerImmersive", immersive))
        super.handlerImmersive(immersive)
    }

    /**
     * Unlike the live-room callbacks below, this host lifecycle callback does not call super, so
     * any interface default body is skipped.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        LogInjectManager.info("Inject_BaseNormalComponentLoader", arrayOf<Any?>("onActivityCreated", savedInstanceState))
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        LogInjectManager.info("Inject_BaseNormalComponentLoader", arrayOf<Any?>("onConfigurationChanged", newConfig))
    }

    override fun onCreate() {
        LogInjectManager.info("Inject_BaseNormalComponentLoader", arrayOf<Any?>("onCreate"))
    }

    override fun onDestroy() {
        LogInjectManager.info("Inject_BaseNormalComponentLoader", arrayOf<Any?>("onDestroy"))
        // After this line, a later onNormalComponentLoad finds null and loads nothing until
        // watchLiveOpt is assigned again.
        watchOpt = null
    }

    override fun onFirstFrameSee() {
        LogInjectManager.info("Inject_BaseNormalComponentLoader", arrayOf<Any?>("onFirstFrameSee"))
        super.onFirstFrameSee()
    }

    override fun onJoinChannelSuccess() {
        LogInjectManager.info("Inject_BaseNormalComponentLoader", arrayOf<Any?>("onJoinChannelSuccess"))
        super.onJoinChannelSuccess()
    }

    override fun onLeaveCurrentChannel() {
        LogInjectManager.info("Inject_BaseNormalComponentLoader", arrayOf<Any?>("onLeaveCurrentChannel"))
        super.onLeaveCurrentChannel()
    }

    /**
     * Arguments are logged in call order and then passed to the interface default unchanged.
     */
    override fun onLiveAttach(group: ViewGroup, liveModel: LiveModel, attachFlag: Boolean) {
        LogInjectManager.info("Inject_BaseNormalComponentLoader", arrayOf<Any?>("onLiveAttach", group, liveModel, attachFlag))
        super.onLiveAttach(group, liveModel, attachFlag)
    }

    override fun onLiveDeselect(group: ViewGroup) {
        LogInjectManager.info("Inject_BaseNormalComponentLoader", arrayOf<Any?>("onLiveDeselect", group))
        super.onLiveDeselect(group)
    }

    /**
     * liveModel may be null here, so the logged array can hold a null entry.
     */
    override fun onLiveDetach(group: ViewGroup, index: Int, liveModel: LiveModel?) {
        LogInjectManager.info("Inject_BaseNormalComponentLoader", arrayOf<Any?>("onLiveDetach", group, index, liveModel))
        super.onLiveDetach(group, index, liveModel)
    }

    override fun onLivePreSelect(liveModel: LiveModel) {
        LogInjectManager.info("Inject_BaseNormalComponentLoader", arrayOf<Any?>("onLivePreSelect", liveModel))
        super.onLivePreSelect(liveModel)
    }

    override fun onLiveSelect(group: ViewGroup, liveModel: LiveModel) {
        LogInjectManager.info("Inject_BaseNormalComponentLoader", arrayOf<Any?>("onLiveSelect", group, liveModel))
        super.onLiveSelect(group, liveModel)
    }

    override fun onLiveSelectFirst(group: ViewGroup, liveModel: LiveModel) {
        LogInjectManager.info("Inject_BaseNormalComponentLoader", arrayOf<Any?>("onLiveSelectFirst", group, liveModel))
        super.onLiveSelectFirst(group, liveModel)
    }

    override fun onNormalComponentLoad(delayTime: Int) {
        LogInjectManager.info("Inject_BaseNormalComponentLoader", arrayOf<Any?>("onNormalComponentLoad", delayTime))
        Logger.debug("ThunderSoDownloadCenter", "onNormalComponentLoad delayTime:" + delayTime)
        // Reading goes through the getter, so a call with delayTime 300 produces two
        // LogInjectManager entries and one debug line, then loadNormalComponent(300); a null
        // option makes the safe call skip loading without an error.
        watchLiveOpt?.loadNormalComponent(delayTime)
    }

    /**
     * onPause, onRestart, onResume, onStart and onStop only log and do not delegate to super.
     */
    override fun onPause() {
        LogInjectManager.info("Inject_BaseNormalComponentLoader", arrayOf<Any?>("onPause"))
    }

    override fun onRestart() {
        LogInjectManager.info("Inject_BaseNormalComponentLoader", arrayOf<Any?>("onRestart"))
    }

    override fun onResume() {
        LogInjectManager.info("Inject_BaseNormalComponentLoader", arrayOf<Any?>("onResume"))
    }

    override fun onStart() {
        LogInjectManager.info("Inject_BaseNormalComponentLoader", arrayOf<Any?>("onStart"))
    }

    override fun onStop() {
        LogInjectManager.info("Inject_BaseNormalComponentLoader", arrayOf<Any?>("onStop"))
    }

    private fun storeWatchLiveOpt(watchLiveOpt: WatchLiveOpt?) {
        // The entry is written before the assignment and records the incoming value; the same
        // value assigned twice is logged and stored again.
        LogInjectManager.info("Inject_BaseNormalComponentLoader", arrayOf<Any?>("setWatchLiveOpt", watchLiveOpt))
        watchOpt = watchLiveOpt
    }
}
