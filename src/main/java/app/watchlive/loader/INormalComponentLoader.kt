/*
 * Declares a narrower loader that only loads normal components. It inherits the same three roles
 * and the same empty slide callbacks and null options as the broader loader interface, leaving one
 * load method to implement.
 */
package app.watchlive.loader

import android.view.ViewGroup

import com.duowan.mobile.basemedia.api.template.LiveSlideListener
import com.duowan.mobile.basemedia.watchlive.newslide.AlvoRiaParams as LiveModel
import com.duowan.mobile.basemedia.watchlive.template.watch.WatchLiveLifeCycle
import com.duowan.mobile.basemedia.watchlive.template.watch.WatchLiveOpt

interface INormalComponentLoader : WatchLiveLifeCycle, WatchLiveOptAccessor, LiveSlideListener {

    // No options by default; assignments are ignored
    override var watchLiveOpt: WatchLiveOpt?
        get() = null
        set(value) {
        }

    /**
     * Each slide callback does nothing by default, so an implementer overrides only the events it
     * reacts to.
     */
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
     * This is the only abstract member declared here. Any implementing class must define it.
     */
    fun onNormalComponentLoad(delayTime: Int)
}
