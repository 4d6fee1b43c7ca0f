/*
 * Defines the contract for a loader that joins the watch-live lifecycle, option access and slide
 * events, and also coordinates loading normal and video components. It gives every slide callback
 * an empty body and a null, write-ignoring option, so an implementer must supply only the
 * properties and the three load and unload methods.
 */
package app.watchlive.loader

import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout

import com.duowan.mobile.basemedia.api.template.LiveSlideListener
import com.duowan.mobile.basemedia.watchlive.newslide.AlvoRiaParams as LiveModel
import com.duowan.mobile.basemedia.watchlive.template.watch.WatchLiveLifeCycle
import com.duowan.mobile.basemedia.watchlive.template.watch.WatchLiveOpt

interface IDreamerComponentLoader : WatchLiveLifeCycle, WatchLiveOptAccessor, LiveSlideListener {

    var templateId: String
    /**
     * Both nested loaders are nullable, so callers must cope with an implementation that provides
     * neither.
     */
    var normalComponentLoader: INormalComponentLoader?
    var videoComponentLoader: IVideoComponentLoader?
    val delayTime: Int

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
     * The parameter shares its name with the delayTime property, so inside an implementation the
     * property must be read through this.
     */
    fun onNormalComponentLoad(delayTime: Int)

    /**
     * Both arguments are nullable, so implementations must handle a missing bundle or target view.
     */
    fun onVideoComponentLoad(bundle: Bundle?, targetView: FrameLayout?)

    fun onVideoComponentUnLoad()
}
