/*
 * Wraps one optional source video template and forwards every lifecycle, live-slide and load call
 * to it. The watchLiveOpt property has no storage of its own: get and set both go to the source,
 * so with no source set the getter returns null and the setter drops the value. The live-slide
 * callbacks and onFirstFrameSee call the VideoLiveTemplate default implementation first and then
 * the source. onVideoComponentLoad is the only forward that uses a different method name. While
 * sourceVideoComponentLoader is null, every call does nothing beyond its log line.
 */
package app.watchlive.base

import android.content.res.Configuration
import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout

import com.duowan.mobile.basemedia.watchlive.newslide.AlvoRiaParams
import com.duowan.mobile.basemedia.watchlive.template.watch.WatchLiveOpt
import com.yy.mobile.util.log.Logger

import app.watchlive.component.SourceVideoLiveTemplate
import app.watchlive.component.VideoLiveTemplate

open class DefaultVideoComponentLoader : VideoLiveTemplate {

    companion object {
        const val logTag = "DefaultVideoComponentLoader"
    }

    override var sourceVideoComponentLoader: SourceVideoLiveTemplate? = null
        /**
         * Declared public, so callers can read the wrapped source directly.
         */
        public get() = field
        set(sourceVideoComponentLoader) {
            // The setter only logs and stores the value. Lifecycle calls made before assignment
            // are not replayed to the new source.
            Logger.info(logTag, "setSourceVideoComponentLoader")
            field = sourceVideoComponentLoader
        }

    /**
     * Both accessors write a log line on every access, including reads.
     */
    override var watchLiveOpt: WatchLiveOpt?
        get() {
            Logger.info(logTag, "getWatchLiveOpt")
            return sourceVideoComponentLoader?.watchLiveOpt
        }
        set(watchLiveOpt) {
            Logger.info(logTag, "setWatchLiveOpt")
            sourceVideoComponentLoader?.watchLiveOpt = watchLiveOpt
        }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        Logger.info(logTag, "onActivityCreated")
        sourceVideoComponentLoader?.onActivityCreated(savedInstanceState)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        Logger.info(logTag, "onConfigurationChanged")
        sourceVideoComponentLoader?.onConfigurationChanged(newConfig)
    }

    override fun onCreate() {
        Logger.info(logTag, "onCreate")
        sourceVideoComponentLoader?.onCreate()
    }

    override fun onDestroy() {
        Logger.info(logTag, "onDestroy")
        sourceVideoComponentLoader?.onDestroy()
    }

    override fun onFirstFrameSee() {
        // The interface default runs before the source is notified. This method writes no log
        // line.
        super.onFirstFrameSee()
        sourceVideoComponentLoader?.onFirstFrameSee()
    }

    override fun onLiveAttach(container: ViewGroup, model: AlvoRiaParams, isNext: Boolean) {
        // The default runs first, then the source gets the same container, model and isNext
        // values.
        super.onLiveAttach(container, model, isNext)
        sourceVideoComponentLoader?.onLiveAttach(container, model, isNext)
    }

    override fun onLiveDeselect(container: ViewGroup) {
        // Only the container is passed on deselect, with no model.
        super.onLiveDeselect(container)
        sourceVideoComponentLoader?.onLiveDeselect(container)
    }

    override fun onLiveDetach(container: ViewGroup, position: Int, model: AlvoRiaParams?) {
        // Unlike the other slide callbacks, model can be null here. It is forwarded as is,
        // together with position.
        super.onLiveDetach(container, position, model)
        sourceVideoComponentLoader?.onLiveDetach(container, position, model)
    }

    override fun onLivePreSelect(model: AlvoRiaParams) {
        // Preselect carries only the model, since no container is attached yet at this call.
        super.onLivePreSelect(model)
        sourceVideoComponentLoader?.onLivePreSelect(model)
    }

    override fun onLiveSelect(container: ViewGroup, model: AlvoRiaParams) {
        super.onLiveSelect(container, model)
        sourceVideoComponentLoader?.onLiveSelect(container, model)
    }

    override fun onLiveSelectFirst(container: ViewGroup, model: AlvoRiaParams) {
        // Follows the same order as onLiveSelect: the interface default first, then the source.
        super.onLiveSelectFirst(container, model)
        sourceVideoComponentLoader?.onLiveSelectFirst(container, model)
    }

    override fun onPause() {
        Logger.info(logTag, "onPause")
        sourceVideoComponentLoader?.onPause()
    }

    override fun onRestart() {
        Logger.info(logTag, "onRestart")
        sourceVideoComponentLoader?.onRestart()
    }

    override fun onResume() {
        Logger.info(logTag, "onResume")
        sourceVideoComponentLoader?.onResume()
    }

    override fun onStart() {
        Logger.info(logTag, "onStart")
        sourceVideoComponentLoader?.onStart()
    }

    override fun onStop() {
        Logger.info(logTag, "onStop")
        sourceVideoComponentLoader?.onStop()
    }

    override fun onVideoComponentLoad(bundle: Bundle?, targetView: FrameLayout?) {
        Logger.info(logTag, "onVideoComponentLoad")
        // The load is renamed on the way through: the source receives onSourceVideoComponentLoad,
        // with bundle and targetView passed unchanged and possibly null.
        sourceVideoComponentLoader?.onSourceVideoComponentLoad(bundle, targetView)
    }

    override fun onVideoComponentUnLoad() {
        Logger.info(logTag, "onVideoComponentLoad")
        // The unload is forwarded under the same method name.
        sourceVideoComponentLoader?.onVideoComponentUnLoad()
    }
}
