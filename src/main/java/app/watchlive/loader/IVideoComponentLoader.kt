/*
 * Defines the contract for loaders that place a video component into a target FrameLayout and
 * later remove it, joining the watch-live lifecycle, live-slide callbacks and a WatchLiveOpt slot
 * in one type. Every default body first logs its call through LogInjectManager. The lifecycle
 * defaults then forward to the WatchLiveLifeCycle implementation, while the slide callbacks only
 * log, so an implementer that needs them must override them. The default watchLiveOpt keeps
 * nothing, so an implementer that needs the option must override the property with its own
 * storage.
 */
package app.watchlive.loader

import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.duowan.mobile.basemedia.api.template.LiveSlideListener
import com.duowan.mobile.basemedia.api.template.SceneType
import com.duowan.mobile.basemedia.watchlive.newslide.AlvoRiaParams as LiveModel
import com.duowan.mobile.basemedia.watchlive.template.watch.WatchLiveLifeCycle
import com.duowan.mobile.basemedia.watchlive.template.watch.WatchLiveOpt

interface IVideoComponentLoader : WatchLiveLifeCycle, WatchLiveOptAccessor, LiveSlideListener {

    /**
     * Has no default, so every implementer must supply storage for it; the value may be null.
     */
    var sourceVideoComponentLoader: ISourceVideoComponentLoader?

    override fun getSceneType(): SceneType {
            // Logs, then returns the scene type chosen by the WatchLiveLifeCycle default.
            LogInjectManager.info("Inject_IVideoComponentLoader\$DefaultImpls", "getSceneType", this)
            return super<WatchLiveLifeCycle>.getSceneType()
        }

    // 默认实现不保存 WatchLiveOpt
    override var watchLiveOpt: WatchLiveOpt?
        get() {
            LogInjectManager.info("Inject_IVideoComponentLoader\$DefaultImpls", "getWatchLiveOpt", this)
            return null
        }
        set(value) {
            // The value is only logged, so after setting an option a read still gives null.
            LogInjectManager.info("Inject_IVideoComponentLoader\$DefaultImpls", "setWatchLiveOpt", this, value)
        }

    /**
     * Both arguments are nullable, so each implementation decides what a load without a bundle or
     * target view does.
     */
    fun onVideoComponentLoad(bundle: Bundle?, targetView: FrameLayout?)

    /**
     * MixVideoComponentLoader also calls this from onDestroy, so implementations should allow it
     * to run during teardown as well.
     */
    fun onVideoComponentUnLoad()

    override fun handlerImmersive(isImmersive: Boolean) {
        LogInjectManager.info("Inject_IVideoComponentLoader\$DefaultImpls", "handlerImmersive", this, isImmersive)
        super<WatchLiveLifeCycle>.handlerImmersive(isImmersive)
    }

    /**
     * This and the other slide callbacks up to onLivePreSelect do nothing beyond logging and never
     * reach WatchLiveLifeCycle.
     */
    override fun onLiveAttach(container: ViewGroup, model: LiveModel, isNext: Boolean) {
        LogInjectManager.info("Inject_IVideoComponentLoader\$DefaultImpls", "onLiveAttach", this, container, model, isNext)
    }

    override fun onLiveSelect(container: ViewGroup, model: LiveModel) {
        LogInjectManager.info("Inject_IVideoComponentLoader\$DefaultImpls", "onLiveSelect", this, container, model)
    }

    override fun onLiveSelectFirst(container: ViewGroup, model: LiveModel) {
        LogInjectManager.info("Inject_IVideoComponentLoader\$DefaultImpls", "onLiveSelectFirst", this, container, model)
    }

    /**
     * Unlike attach, detach takes a position and a nullable model, so an override must handle a
     * missing model.
     */
    override fun onLiveDetach(container: ViewGroup, position: Int, model: LiveModel?) {
        LogInjectManager.info("Inject_IVideoComponentLoader\$DefaultImpls", "onLiveDetach", this, container, position, model)
    }

    override fun onLiveDeselect(container: ViewGroup) {
        LogInjectManager.info("Inject_IVideoComponentLoader\$DefaultImpls", "onLiveDeselect", this, container)
    }

    override fun onLivePreSelect(model: LiveModel) {
        LogInjectManager.info("Inject_IVideoComponentLoader\$DefaultImpls", "onLivePreSelect", this, model)
    }

    /**
     * These lifecycle defaults log and then forward, so an override that calls super keeps both
     * the log line and the WatchLiveLifeCycle behaviour.
     */
    override fun onLeaveCurrentChannel() {
        LogInjectManager.info("Inject_IVideoComponentLoader\$DefaultImpls", "onLeaveCurrentChannel", this)
        super<WatchLiveLifeCycle>.onLeaveCurrentChannel()
    }

    override fun onFirstFrameSee() {
        LogInjectManager.info("Inject_IVideoComponentLoader\$DefaultImpls", "onFirstFrameSee", this)
        super<WatchLiveLifeCycle>.onFirstFrameSee()
    }

    override fun onJoinChannelSuccess() {
        LogInjectManager.info("Inject_IVideoComponentLoader\$DefaultImpls", "onJoinChannelSuccess", this)
        super<WatchLiveLifeCycle>.onJoinChannelSuccess()
    }
}
