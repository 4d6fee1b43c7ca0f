/*
 * Pairs one load call with one unload call for video components, which receive an optional bundle
 * and an optional target frame. Slide events and options default to no-ops, as in the sibling
 * loader interfaces.
 */
package app.watchlive.loader

import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout

import com.duowan.mobile.basemedia.api.template.LiveSlideListener
import com.duowan.mobile.basemedia.watchlive.newslide.AlvoRiaParams as LiveModel
import com.duowan.mobile.basemedia.watchlive.template.watch.WatchLiveLifeCycle
import com.duowan.mobile.basemedia.watchlive.template.watch.WatchLiveOpt

/**
 * 数据源模式下视频组件加载器
 */
interface ISourceVideoComponentLoader : WatchLiveLifeCycle, WatchLiveOptAccessor, LiveSlideListener {

    // No options by default; assignments are ignored
    override var watchLiveOpt: WatchLiveOpt?
        get() = null
        set(value) {
        }

    override fun onLivePreSelect(model: LiveModel) {
    }

    override fun onLiveDeselect(container: ViewGroup) {
    }

    override fun onLiveSelect(container: ViewGroup, model: LiveModel) {
    }

    override fun onLiveSelectFirst(container: ViewGroup, model: LiveModel) {
    }

    override fun onLiveAttach(container: ViewGroup, model: LiveModel, isNext: Boolean) {
    }

    override fun onLiveDetach(container: ViewGroup, position: Int, model: LiveModel?) {
    }

    /**
     * Both arguments may be null, so an implementation cannot assume it has a bundle or a view to
     * attach to.
     */
    fun onSourceVideoComponentLoad(bundle: Bundle?, targetView: FrameLayout?)

    /**
     * Its signature matches the unload method of IDreamerComponentLoader, so one class
     * implementing both interfaces satisfies them with a single override.
     */
    fun onVideoComponentUnLoad()
}
