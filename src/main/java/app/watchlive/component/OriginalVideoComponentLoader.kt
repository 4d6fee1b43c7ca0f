/*
 * Forwards pause, resume, stop, destroy and the video-state load and unload to a
 * WatchLiveComponent2 decorator obtained once in onCreate from an overridable factory. The default
 * factory returns null, so unless a subclass overrides it, every forwarded call does nothing
 * beyond logging. Other base callbacks keep their empty bodies and are not forwarded.
 */
package app.watchlive.component

import android.os.Bundle
import android.widget.FrameLayout
import app.watchlive.base.BaseWatchLiveComponent
import com.duowan.mobile.basemedia.watchlive.template.watch.WatchLiveComponent2
import com.yy.mobile.util.log.Logger

// 把生命周期和视频态的加载、卸载转发给 decorator
open class OriginalVideoComponentLoader : BaseWatchLiveComponent() {

    companion object {
        const val logTag = "OriginalVideoComponentLoader"
    }

    private var decorator: WatchLiveComponent2? = null

    /**
     * Subclasses return the decorator here; it is read only in onCreate.
     */
    open fun getWatchLiveComponentCoreDecorator(): WatchLiveComponent2? {
        return null
    }

    override fun onCreate() {
        // 初始化所有组件
        decorator = getWatchLiveComponentCoreDecorator()
        Logger.info(logTag, "onCreate decorator: $decorator")
    }

    override fun onDestroy() {
        // 释放所有组件
        Logger.info(logTag, "onDestroy decorator: $decorator")
        decorator?.onDestroy()
        decorator = null
    }

    override fun onPause() {
        // 暂停所有组件
        Logger.info(logTag, "onPause")
        decorator?.onPause()
    }

    override fun onResume() {
        // 恢复所有组件
        Logger.info(logTag, "onResume")
        decorator?.onResume()
    }

    override fun onSourceVideoComponentLoad(bundle: Bundle?, targetView: FrameLayout?) {
        // 这里属于视频态的 attach
        Logger.info(logTag, "onSourceVideoComponentLoad")
        // Detaching first means a load that follows another load without an unload starts from a
        // detached decorator.
        decorator?.onDetach()
        decorator?.decorateWatchLiveComponent(bundle, targetView)
    }

    override fun onStop() {
        // 停止所有组件
        Logger.info(logTag, "onStop")
        decorator?.onStop()
    }

    override fun onVideoComponentUnLoad() {
        // 这里属于视频态的detach
        Logger.info(logTag, "onVideoComponentUnLoad")
        decorator?.onDetach()
    }
}
