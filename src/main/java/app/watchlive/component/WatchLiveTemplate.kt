/*
 * Defines the top contract for watching a live channel. It holds an optional normal loader, an
 * optional video loader and a templateId string, and it declares load methods with the same
 * signatures as those loaders' own. Slide callbacks default to empty bodies, and watchLiveOpt
 * defaults to null with writes ignored. An implementer therefore overrides only what it handles,
 * plus the abstract members.
 */
package app.watchlive.component

import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import com.duowan.mobile.basemedia.api.template.LiveSlideListener
import com.duowan.mobile.basemedia.watchlive.newslide.AlvoRiaParams
import com.duowan.mobile.basemedia.watchlive.template.watch.WatchLiveOpt
import com.duowan.mobile.basemedia.watchlive.template.watch.WatchTemplate

interface WatchLiveTemplate : WatchTemplate, WatchLiveOptHolder, LiveSlideListener {
    var normalComponentLoader: NormalLiveTemplate?

    var videoComponentLoader: VideoLiveTemplate?

    var templateId: String

    fun getDelayTime(): Int

    fun onVideoComponentLoad(bundle: Bundle?, targetView: FrameLayout?)
    fun onVideoComponentUnLoad()

    fun onNormalComponentLoad(delayTime: Int)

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

    /**
     * Unless overridden, reads return null no matter what was set earlier.
     */
    override var watchLiveOpt: WatchLiveOpt?
        get() = null
        set(value) {}
}
