/*
 * Acts as the DEFAULT scene template: it holds two optional child templates, one normal and one
 * video, and passes host lifecycle calls on to them. Nine lifecycle methods, from
 * onActivityCreated to onStop, call the normal child first and then the video child. Component
 * loading goes to only one child: a normal load goes to the normal child, while video load and
 * unload go to the video child. The watchLiveOpt property has no storage of its own. It reads from
 * the normal child and writes to both children. A child that is null is skipped without error, so
 * assign the children before lifecycle calls begin.
 */
package app.watchlive.base

import android.content.res.Configuration
import android.os.Bundle
import android.widget.FrameLayout

import com.duowan.mobile.basemedia.api.template.SceneType
import com.duowan.mobile.basemedia.watchlive.template.watch.WatchLiveOpt
import com.yy.mobile.util.log.Logger

import app.watchlive.component.NormalLiveTemplate
import app.watchlive.component.VideoLiveTemplate
import app.watchlive.component.WatchLiveTemplate

/**
 * Open, so a subclass can override the scene type, the delay or any single forwarding method while
 * keeping the rest of the fan-out.
 */
open class DefaultDreamerComponentLoader : WatchLiveTemplate {

    companion object {
        /**
         * The same tag is used for the setter logs and for every lifecycle log in this class.
         */
        const val logTag = "DefaultDreamerComponentLoader"
    }

    /**
     * Fixed at DEFAULT unless a subclass overrides it.
     */
    override fun getSceneType(): SceneType {
        return SceneType.DEFAULT
    }

    /**
     * 普通直播句柄
     */
    override var normalComponentLoader: NormalLiveTemplate? = null
        get() = field
        set(normalComponentLoader) {
            // The setter only logs and stores the value. Lifecycle calls made before this point
            // are not replayed, so a loader set after onCreate never receives onCreate.
            Logger.info(logTag, "setNormalComponentLoader")
            field = normalComponentLoader
        }

    /**
     * 视频直播句柄
     */
    override var videoComponentLoader: VideoLiveTemplate? = null
        get() = field
        set(videoComponentLoader) {
            // Same rule as the normal loader: calls made before assignment are not replayed to the
            // new video loader.
            Logger.info(logTag, "setVideoComponentLoader")
            field = videoComponentLoader
        }

    /**
     * There is no backing field. With only a video child set, a set reaches that child, but a get
     * still returns null because reads go to the normal child alone.
     */
    override var watchLiveOpt: WatchLiveOpt?
        get() {
            return normalComponentLoader?.watchLiveOpt
        }
        set(watchLiveOpt) {
            normalComponentLoader?.watchLiveOpt = watchLiveOpt
            videoComponentLoader?.watchLiveOpt = watchLiveOpt
        }

    /**
     * 模板Id
     */
    override var templateId = "0"
        get() = field
        set(templateId) {
            // Starts as "0", and each change is logged with the new value. No method in this class
            // reads it.
            Logger.info(logTag, "setTemplateId :" + templateId)
            field = templateId
        }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        Logger.info(logTag, "onActivityCreated")
        // The normal child is always notified before the video child. Keep this order in every
        // fan-out method if either child depends on it.
        normalComponentLoader?.onActivityCreated(savedInstanceState)
        videoComponentLoader?.onActivityCreated(savedInstanceState)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        Logger.info(logTag, "onConfigurationChanged")
        normalComponentLoader?.onConfigurationChanged(newConfig)
        videoComponentLoader?.onConfigurationChanged(newConfig)
    }

    override fun onCreate() {
        Logger.info(logTag, "onCreate")
        normalComponentLoader?.onCreate()
        videoComponentLoader?.onCreate()
    }

    override fun onDestroy() {
        Logger.info(logTag, "onDestroy")
        normalComponentLoader?.onDestroy()
        videoComponentLoader?.onDestroy()
    }

    /**
     * The interface default runs first, and then only the video child is told. The normal child
     * never receives this event, and no log line is written.
     */
    override fun onFirstFrameSee() {
        super.onFirstFrameSee()
        videoComponentLoader?.onFirstFrameSee()
    }

    override fun onNormalComponentLoad(delayTime: Int) {
        Logger.info(logTag, "onNormalComponentLoad")
        // Goes to the normal child only, with delayTime passed unchanged.
        normalComponentLoader?.onNormalComponentLoad(delayTime)
    }

    override fun onPause() {
        Logger.info(logTag, "onPause")
        normalComponentLoader?.onPause()
        videoComponentLoader?.onPause()
    }

    override fun onRestart() {
        Logger.info(logTag, "onRestart")
        normalComponentLoader?.onRestart()
        videoComponentLoader?.onRestart()
    }

    override fun onResume() {
        Logger.info(logTag, "onResume")
        normalComponentLoader?.onResume()
        videoComponentLoader?.onResume()
    }

    override fun onStart() {
        Logger.info(logTag, "onStart")
        normalComponentLoader?.onStart()
        videoComponentLoader?.onStart()
    }

    override fun onStop() {
        Logger.info(logTag, "onStop")
        normalComponentLoader?.onStop()
        videoComponentLoader?.onStop()
    }

    override fun onVideoComponentLoad(bundle: Bundle?, targetView: FrameLayout?) {
        Logger.info(logTag, "onVideoComponentLoad")
        // Goes to the video child only. A null bundle or targetView is passed on as given.
        videoComponentLoader?.onVideoComponentLoad(bundle, targetView)
    }

    override fun onVideoComponentUnLoad() {
        Logger.info(logTag, "onVideoComponentUnLoad")
        videoComponentLoader?.onVideoComponentUnLoad()
    }

    override fun getDelayTime(): Int {
        // Always 0 here, so a subclass must override it to ask for a delay.
        return 0
    }
}
