/*
 * Defines the contract for a source video component. Slide callbacks are empty by default, and
 * watchLiveOpt reads null and ignores writes, so implementers supply just the load and unload
 * methods. VideoLiveTemplate keeps an instance of this type in sourceVideoComponentLoader, which
 * is how this loader is reached from the video template.
 */
package app.watchlive.component

import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import com.duowan.mobile.basemedia.api.template.LiveSlideListener
import com.duowan.mobile.basemedia.watchlive.newslide.AlvoRiaParams
import com.duowan.mobile.basemedia.watchlive.template.watch.WatchLiveOpt
import com.duowan.mobile.basemedia.watchlive.template.watch.WatchTemplate

interface SourceVideoLiveTemplate : WatchTemplate, WatchLiveOptHolder, LiveSlideListener {
    /**
     * Both bundle and targetView are nullable, so implementations must cope with a call that
     * carries neither a Bundle nor a target FrameLayout.
     */
    fun onSourceVideoComponentLoad(bundle: Bundle?, targetView: FrameLayout?)
    fun onVideoComponentUnLoad()

    override fun onLiveSelectFirst(container: ViewGroup, model: AlvoRiaParams) {
    }

    override fun onLiveSelect(container: ViewGroup, model: AlvoRiaParams) {
    }

    override fun onLivePreSelect(model: AlvoRiaParams) {
    }

    override fun onLiveDeselect(container: ViewGroup) {
    }

    override fun onLiveAttach(container: ViewGroup, model: AlvoRiaParams, isNext: Boolean) {
    }

    override fun onLiveDetach(container: ViewGroup, position: Int, model: AlvoRiaParams?) {
    }

    override var watchLiveOpt: WatchLiveOpt?
        get() = null
        set(value) {}
}
