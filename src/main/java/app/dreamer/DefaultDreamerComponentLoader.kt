/*
 * Wraps an optional normal component loader and an optional video component loader behind
 * IDreamerComponentLoader, passing each host callback on to whichever of them is set. Activity
 * lifecycle events go to the normal loader first and then the video loader. Video load and unload
 * reach only the video loader, and normal load reaches only the normal loader. Live-room events
 * such as attach, select, detach, channel join or leave, and immersive mode run the interface's
 * own default behaviour, and onFirstFrameSee also reaches the video loader. Every override first
 * records its name and arguments with LogInjectManager, and a callback aimed at an unset loader
 * does nothing.
 */
package app.dreamer

import android.os.Bundle
import android.content.res.Configuration
import android.view.ViewGroup
import android.widget.FrameLayout
import app.watchlive.loader.IDreamerComponentLoader
import app.watchlive.loader.INormalComponentLoader
import app.watchlive.loader.IVideoComponentLoader
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.duowan.mobile.basemedia.api.template.SceneType
import com.duowan.mobile.basemedia.watchlive.newslide.AlvoRiaParams as LiveModel
import com.duowan.mobile.basemedia.watchlive.template.watch.WatchLiveOpt
import com.yy.mobile.util.log.Logger

class DefaultDreamerComponentLoader : IDreamerComponentLoader {
    companion object {
        const val TAG = "DefaultDreamerComponentLoader"
    }

    // Lifecycle callbacks read these directly, without the logging getters
    private var normalLoader: INormalComponentLoader? = null
    /**
     * Both fields stay null until the matching property setter runs.
     */
    private var videoLoader: IVideoComponentLoader? = null

    /**
     * Starts as "0" and is only stored and returned here; the setter writes the new id to both
     * logs before storing it.
     */
    override var templateId: String = "0"
        get() {
            LogInjectManager.info("Inject_DefaultDreamerComponentLoader", "getTemplateId")
            return field
        }
        set(templateId) {
            LogInjectManager.info("Inject_DefaultDreamerComponentLoader", "setTemplateId", templateId)
            Logger.debug(TAG, "setTemplateId :$templateId")
            field = templateId
        }

    /**
     * Has no backing field. Reads come only from the normal loader, so the result is null when no
     * normal loader is set, even right after a write. Writes go to whichever loaders exist at that
     * moment, so a loader assigned later does not receive an earlier value. Set both loaders
     * before setting this.
     */
    override var watchLiveOpt: WatchLiveOpt?
        get() {
            LogInjectManager.info("Inject_DefaultDreamerComponentLoader", "getWatchLiveOpt")
            return normalComponentLoader?.watchLiveOpt
        }
        set(watchLiveOpt) {
            LogInjectManager.info("Inject_DefaultDreamerComponentLoader", "setWatchLiveOpt", watchLiveOpt)
            normalComponentLoader?.watchLiveOpt = watchLiveOpt
            videoComponentLoader?.watchLiveOpt = watchLiveOpt
        }
    /**
     * Returns DEFAULT whatever templateId holds.
     */
    override fun getSceneType(): SceneType {
            LogInjectManager.info("Inject_DefaultDreamerComponentLoader", "getSceneType")
            return SceneType.DEFAULT
        }

    /**
     * Replacing a loader does not call onDestroy on the old one. The new loader also receives none
     * of the lifecycle callbacks already delivered, only those that arrive after it is assigned.
     */
    override var videoComponentLoader: IVideoComponentLoader?
        get() {
            LogInjectManager.info("Inject_DefaultDreamerComponentLoader", "getVideoComponentLoader")
            return videoLoader
        }
        set(loader) {
            LogInjectManager.info("Inject_DefaultDreamerComponentLoader", "setVideoComponentLoader", loader)
            Logger.debug(TAG, "setVideoComponentLoader")
            videoLoader = loader
        }

    /**
     * Also feeds the watchLiveOpt getter, which reads only from this loader.
     */
    override var normalComponentLoader: INormalComponentLoader?
        get() {
            LogInjectManager.info("Inject_DefaultDreamerComponentLoader", "getNormalComponentLoader")
            return normalLoader
        }
        set(loader) {
            LogInjectManager.info("Inject_DefaultDreamerComponentLoader", "setNormalComponentLoader", loader)
            Logger.debug(TAG, "setNormalComponentLoader")
            normalLoader = loader
        }

    /**
     * The bundle and view are passed on unchanged, nulls included; nothing happens if no video
     * loader is set.
     */
    override fun onVideoComponentLoad(bundle: Bundle?, targetView: FrameLayout?) {
        LogInjectManager.info("Inject_DefaultDreamerComponentLoader", "onVideoComponentLoad", bundle, targetView)
        Logger.debug(TAG, "onVideoComponentLoad")
        videoLoader?.onVideoComponentLoad(bundle, targetView)
    }

    override fun onVideoComponentUnLoad() {
        LogInjectManager.info("Inject_DefaultDreamerComponentLoader", "onVideoComponentUnLoad")
        Logger.debug(TAG, "onVideoComponentUnLoad")
        videoLoader?.onVideoComponentUnLoad()
    }

    /**
     * Passes on the caller's delay rather than this class's own delayTime, which is always 0.
     */
    override fun onNormalComponentLoad(delayTime: Int) {
        LogInjectManager.info("Inject_DefaultDreamerComponentLoader", "onNormalComponentLoad", delayTime)
        Logger.debug(TAG, "onNormalComponentLoad")
        normalLoader?.onNormalComponentLoad(delayTime)
    }

    /**
     * Neither sub-loader is told about this event. Only the interface default runs after logging,
     * and the other live-room callbacks below follow the same pattern.
     */
    override fun onLiveAttach(group: ViewGroup, liveModel: LiveModel, isCreate: Boolean) {
        LogInjectManager.info("Inject_DefaultDreamerComponentLoader", "onLiveAttach", group, liveModel, isCreate)
        super.onLiveAttach(group, liveModel, isCreate)
    }

    override fun onLiveSelect(group: ViewGroup, liveModel: LiveModel) {
        LogInjectManager.info("Inject_DefaultDreamerComponentLoader", "onLiveSelect", group, liveModel)
        super.onLiveSelect(group, liveModel)
    }

    override fun onLiveSelectFirst(group: ViewGroup, liveModel: LiveModel) {
        LogInjectManager.info("Inject_DefaultDreamerComponentLoader", "onLiveSelectFirst", group, liveModel)
        super.onLiveSelectFirst(group, liveModel)
    }

    override fun onLivePreSelect(liveModel: LiveModel) {
        LogInjectManager.info("Inject_DefaultDreamerComponentLoader", "onLivePreSelect", liveModel)
        super.onLivePreSelect(liveModel)
    }

    override fun onLiveDeselect(group: ViewGroup) {
        LogInjectManager.info("Inject_DefaultDreamerComponentLoader", "onLiveDeselect", group)
        super.onLiveDeselect(group)
    }

    /**
     * A null liveModel is passed to the default unchanged.
     */
    override fun onLiveDetach(group: ViewGroup, currentPosition: Int, liveModel: LiveModel?) {
        LogInjectManager.info("Inject_DefaultDreamerComponentLoader", "onLiveDetach", group, currentPosition, liveModel)
        super.onLiveDetach(group, currentPosition, liveModel)
    }

    /**
     * The interface default runs first and the video loader is told second. This is the only
     * live-room event that reaches a sub-loader.
     */
    override fun onFirstFrameSee() {
        LogInjectManager.info("Inject_DefaultDreamerComponentLoader", "onFirstFrameSee")
        super.onFirstFrameSee()
        videoLoader?.onFirstFrameSee()
    }

    override fun onJoinChannelSuccess() {
        LogInjectManager.info("Inject_DefaultDreamerComponentLoader", "onJoinChannelSuccess")
        super.onJoinChannelSuccess()
    }

    override fun onLeaveCurrentChannel() {
        LogInjectManager.info("Inject_DefaultDreamerComponentLoader", "onLeaveCurrentChannel")
        super.onLeaveCurrentChannel()
    }

    /**
     * Immersive changes reach only the interface default and are not passed to either loader.
     */
    override fun handlerImmersive(isImmersive: Boolean) {
        LogInjectManager.info("Inject_DefaultDreamerComponentLoader", "handlerImmersive", isImmersive)
        super.handlerImmersive(isImmersive)
    }

    /**
     * Every lifecycle method uses the same order, normal loader before video loader, so a video
     * component can rely on the normal side having already handled each step.
     */
    override fun onCreate() {
        LogInjectManager.info("Inject_DefaultDreamerComponentLoader", "onCreate")
        Logger.debug(TAG, "onCreate")
        normalLoader?.onCreate()
        videoLoader?.onCreate()
    }

    /**
     * Both loaders receive the same Configuration instance.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        LogInjectManager.info("Inject_DefaultDreamerComponentLoader", "onConfigurationChanged", newConfig)
        Logger.debug(TAG, "onConfigurationChanged")
        normalLoader?.onConfigurationChanged(newConfig)
        videoLoader?.onConfigurationChanged(newConfig)
    }

    /**
     * A null savedInstanceState, as on a first launch, is passed on unchanged.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        LogInjectManager.info("Inject_DefaultDreamerComponentLoader", "onActivityCreated", savedInstanceState)
        Logger.debug(TAG, "onActivityCreated")
        normalLoader?.onActivityCreated(savedInstanceState)
        videoLoader?.onActivityCreated(savedInstanceState)
    }

    override fun onRestart() {
        LogInjectManager.info("Inject_DefaultDreamerComponentLoader", "onRestart")
        Logger.debug(TAG, "onRestart")
        normalLoader?.onRestart()
        videoLoader?.onRestart()
    }

    override fun onStart() {
        LogInjectManager.info("Inject_DefaultDreamerComponentLoader", "onStart")
        Logger.debug(TAG, "onStart")
        normalLoader?.onStart()
        videoLoader?.onStart()
    }

    override fun onResume() {
        LogInjectManager.info("Inject_DefaultDreamerComponentLoader", "onResume")
        Logger.debug(TAG, "onResume")
        normalLoader?.onResume()
        videoLoader?.onResume()
    }

    override fun onPause() {
        LogInjectManager.info("Inject_DefaultDreamerComponentLoader", "onPause")
        Logger.debug(TAG, "onPause")
        normalLoader?.onPause()
        videoLoader?.onPause()
    }

    override fun onStop() {
        LogInjectManager.info("Inject_DefaultDreamerComponentLoader", "onStop")
        Logger.debug(TAG, "onStop")
        normalLoader?.onStop()
        videoLoader?.onStop()
    }

    /**
     * Teardown keeps the creation order instead of reversing it, and neither field is cleared, so
     * both loaders stay referenced after destruction.
     */
    override fun onDestroy() {
        LogInjectManager.info("Inject_DefaultDreamerComponentLoader", "onDestroy")
        Logger.debug(TAG, "onDestroy")
        normalLoader?.onDestroy()
        videoLoader?.onDestroy()
    }

    /**
     * Always 0 and never asks either sub-loader for its value.
     */
    override val delayTime: Int
        get() {
            LogInjectManager.info("Inject_DefaultDreamerComponentLoader", "getDelayTime")
            return 0
        }
}
