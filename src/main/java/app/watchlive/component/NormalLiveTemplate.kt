/*
 * Defines the contract for a normal live component. Every slide callback defaults to an empty
 * body, so an implementer must supply only onNormalComponentLoad. The watchLiveOpt default always
 * reads null and drops every assignment, because an interface property has no backing field. An
 * implementer that needs the value must override it with real storage.
 */
package app.watchlive.component

import android.view.ViewGroup
import com.duowan.mobile.basemedia.api.template.LiveSlideListener
import com.duowan.mobile.basemedia.watchlive.newslide.AlvoRiaParams
import com.duowan.mobile.basemedia.watchlive.template.watch.WatchLiveOpt
import com.duowan.mobile.basemedia.watchlive.template.watch.WatchTemplate

interface NormalLiveTemplate : WatchTemplate, WatchLiveOptHolder, LiveSlideListener {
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

    override var watchLiveOpt: WatchLiveOpt?
        get() = null
        set(value) {}
}
