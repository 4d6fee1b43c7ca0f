/*
 * Defines the contract for a video component, with the same empty slide callbacks and the same
 * null, write-discarding watchLiveOpt as the other templates. It also holds a nullable
 * SourceVideoLiveTemplate. WatchLiveTemplate in turn holds one of these in videoComponentLoader,
 * which forms a chain of optional loaders.
 */
package app.watchlive.component

import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import com.duowan.mobile.basemedia.api.template.LiveSlideListener
import com.duowan.mobile.basemedia.watchlive.newslide.AlvoRiaParams
import com.duowan.mobile.basemedia.watchlive.template.watch.WatchLiveOpt
import com.duowan.mobile.basemedia.watchlive.template.watch.WatchTemplate

interface VideoLiveTemplate : WatchTemplate, WatchLiveOptHolder, LiveSlideListener {
    /**
     * This is declared without an initializer, so each implementer must provide storage. A null
     * value means no source video loader is attached.
     */
    var sourceVideoComponentLoader: SourceVideoLiveTemplate?

    fun onVideoComponentLoad(bundle: Bundle?, targetView: FrameLayout?)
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
