/*
 * Sits between the watch-live template and a business-layer loader: each lifecycle, channel and
 * slide callback first records its name and arguments through LogInjectManager.info, then, for
 * most callbacks, forwards the same call to the stored source loader. The only state is that
 * source loader, so it must be assigned through sourceVideoComponentLoader before watchLiveOpt is
 * set or any callback arrives, otherwise those forwards do nothing. A few callbacks run only the
 * interface's default implementation and reach no source loader, while the slide callbacks and
 * onFirstFrameSee run the default first and forward afterwards.
 */
package app.dreamer

import android.content.res.Configuration
import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import app.watchlive.loader.IVideoComponentLoader
import app.watchlive.loader.ISourceVideoComponentLoader
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.duowan.mobile.basemedia.api.template.SceneType
import com.duowan.mobile.basemedia.watchlive.newslide.AlvoRiaParams as LiveModel
import com.duowan.mobile.basemedia.watchlive.template.watch.WatchLiveOpt
import com.yy.mobile.util.log.Logger

/**
 * Open, so a subclass can override single callbacks; because the class implements only the
 * interface, every super call here runs the interface's default body.
 */
open class DefaultVideoComponentLoader : IVideoComponentLoader {

    companion object {
        /**
         * Tag for the Logger lines; the LogInjectManager records use their own fixed tag string
         * instead.
         */
        const val LOADER_NAME = "DefaultVideoComponentLoader"
    }

    //业务层VideoComponentLoader
    private var sourceLoader: ISourceVideoComponentLoader? = null

    /**
     * Backed by sourceLoader; the getter writes an injection record but no Logger line, and
     * returns null if nothing was assigned.
     */
    override var sourceVideoComponentLoader: ISourceVideoComponentLoader?
        set(value) = storeSourceVideoComponentLoader(value)
        get() {
        // The empty spread passes zero vararg values for callbacks that take no arguments.
        LogInjectManager.info(
            "Inject_DefaultVideoComponentLoader",
            "getSourceVideoComponentLoader",
            *arrayOf<Any>()
        )
        return sourceLoader
    }

    private fun storeSourceVideoComponentLoader(loader: ISourceVideoComponentLoader?) {
        LogInjectManager.info(
            "Inject_DefaultVideoComponentLoader",
            "setSourceVideoComponentLoader",
            *arrayOf(loader)
        )
        Logger.info(LOADER_NAME, "setSourceVideoComponentLoader")
        // Replaces any earlier loader without notifying it, so the old one gets no unload or
        // onDestroy from here; passing null disconnects forwarding.
        sourceLoader = loader
    }

    override fun getSceneType(): SceneType {
        LogInjectManager.info(
            "Inject_DefaultVideoComponentLoader",
            "getSceneType",
            *arrayOf<Any>()
        )
        // The scene type comes from the interface default alone; the source loader is not asked.
        return super.getSceneType()
    }

    private fun storeWatchLiveOpt(watchLiveOpt: WatchLiveOpt?) {
        LogInjectManager.info(
            "Inject_DefaultVideoComponentLoader",
            "setWatchLiveOpt",
            *arrayOf(watchLiveOpt)
        )
        Logger.info(LOADER_NAME, "setWatchLiveOpt")
        // The option is stored on the source loader, not here: with no source loader it is
        // dropped, and replacing the source loader loses it.
        sourceLoader?.watchLiveOpt = watchLiveOpt
    }

    override var watchLiveOpt: WatchLiveOpt?
        set(value) = storeWatchLiveOpt(value)
        get() {
        LogInjectManager.info(
            "Inject_DefaultVideoComponentLoader",
            "getWatchLiveOpt",
            *arrayOf<Any>()
        )
        Logger.info(LOADER_NAME, "getWatchLiveOpt")
        // Reads through to the current source loader, so the result changes when the loader is
        // swapped and is null when none is set.
        return sourceLoader?.watchLiveOpt
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        LogInjectManager.info(
            "Inject_DefaultVideoComponentLoader",
            "onActivityCreated",
            *arrayOf(savedInstanceState)
        )
        Logger.info(LOADER_NAME, "onActivityCreated")
        sourceLoader?.onActivityCreated(savedInstanceState)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        LogInjectManager.info(
            "Inject_DefaultVideoComponentLoader",
            "onConfigurationChanged",
            *arrayOf(newConfig)
        )
        Logger.info(LOADER_NAME, "onConfigurationChanged")
        sourceLoader?.onConfigurationChanged(newConfig)
    }

    override fun onCreate() {
        LogInjectManager.info("Inject_DefaultVideoComponentLoader", "onCreate", *arrayOf<Any>())
        Logger.info(LOADER_NAME, "onCreate")
        sourceLoader?.onCreate()
    }

    override fun onDestroy() {
        LogInjectManager.info("Inject_DefaultVideoComponentLoader", "onDestroy", *arrayOf<Any>())
        Logger.info(LOADER_NAME, "onDestroy")
        sourceLoader?.onDestroy()
    }

    override fun onFirstFrameSee() {
        LogInjectManager.info(
            "Inject_DefaultVideoComponentLoader",
            "onFirstFrameSee",
            *arrayOf<Any>()
        )
        // Default behaviour runs before the source loader hears of the first frame.
        super.onFirstFrameSee()
        sourceLoader?.onFirstFrameSee()
    }

    override fun onJoinChannelSuccess() {
        LogInjectManager.info(
            "Inject_DefaultVideoComponentLoader",
            "onJoinChannelSuccess",
            *arrayOf<Any>()
        )
        // Not forwarded: the source loader never receives join success from this class.
        super.onJoinChannelSuccess()
    }

    override fun onPause() {
        LogInjectManager.info("Inject_DefaultVideoComponentLoader", "onPause", *arrayOf<Any>())
        Logger.info(LOADER_NAME, "onPause")
        sourceLoader?.onPause()
    }

    override fun onResume() {
        LogInjectManager.info("Inject_DefaultVideoComponentLoader", "onResume", *arrayOf<Any>())
        Logger.info(LOADER_NAME, "onResume")
        sourceLoader?.onResume()
    }

    override fun onVideoComponentLoad(bundle: Bundle?, targetView: FrameLayout?) {
        LogInjectManager.info(
            "Inject_DefaultVideoComponentLoader",
            "onVideoComponentLoad",
            *arrayOf(bundle, targetView)
        )
        Logger.info(LOADER_NAME, "onVideoComponentLoad")
        // Forwarded under a different method name; bundle and targetView are passed on even when
        // null.
        sourceLoader?.onSourceVideoComponentLoad(bundle, targetView)
    }

    override fun onVideoComponentUnLoad() {
        LogInjectManager.info(
            "Inject_DefaultVideoComponentLoader",
            "onVideoComponentUnLoad",
            *arrayOf<Any>()
        )
        Logger.info(LOADER_NAME, "onVideoComponentLoad")
        // Unload is forwarded unchanged; this class keeps the source loader afterwards, so later
        // callbacks still reach it.
        sourceLoader?.onVideoComponentUnLoad()
    }


    //上下滑动
    override fun onLivePreSelect(model: LiveModel) {
        LogInjectManager.info(
            "Inject_DefaultVideoComponentLoader",
            "onLivePreSelect",
            *arrayOf(model)
        )
        // Slide callbacks follow one pattern: interface default first, then the same arguments to
        // the source loader, so the default always sees the change first.
        super.onLivePreSelect(model)
        sourceLoader?.onLivePreSelect(model)
    }

    override fun onLiveSelectFirst(
        container: ViewGroup,
        model: LiveModel
    ) {
        LogInjectManager.info(
            "Inject_DefaultVideoComponentLoader",
            "onLiveSelectFirst",
            *arrayOf(container, model)
        )
        super.onLiveSelectFirst(container, model)
        sourceLoader?.onLiveSelectFirst(container, model)
    }

    override fun onLiveAttach(container: ViewGroup, model: LiveModel, isNext: Boolean) {
        LogInjectManager.info(
            "Inject_DefaultVideoComponentLoader",
            "onLiveAttach",
            *arrayOf(container, model, isNext)
        )
        super.onLiveAttach(container, model, isNext)
        sourceLoader?.onLiveAttach(container, model, isNext)
    }

    /**
     * Detach is the only slide callback with a nullable model and a position; both go through
     * unchanged.
     */
    override fun onLiveDetach(container: ViewGroup, position: Int, model: LiveModel?) {
        LogInjectManager.info(
            "Inject_DefaultVideoComponentLoader",
            "onLiveDetach",
            *arrayOf(
                container,
                position,
                model
            )
        )
        super.onLiveDetach(container, position, model)
        sourceLoader?.onLiveDetach(container, position, model)
    }

    override fun onLiveDeselect(container: ViewGroup) {
        LogInjectManager.info(
            "Inject_DefaultVideoComponentLoader",
            "onLiveDeselect",
            *arrayOf(container)
        )
        super.onLiveDeselect(container)
        sourceLoader?.onLiveDeselect(container)
    }

    override fun onLiveSelect(
        container: ViewGroup,
        model: LiveModel
    ) {
        LogInjectManager.info(
            "Inject_DefaultVideoComponentLoader",
            "onLiveSelect",
            *arrayOf(container, model)
        )
        super.onLiveSelect(container, model)
        sourceLoader?.onLiveSelect(container, model)
    }

    override fun onRestart() {
        LogInjectManager.info("Inject_DefaultVideoComponentLoader", "onRestart", *arrayOf<Any>())
        Logger.info(LOADER_NAME, "onRestart")
        sourceLoader?.onRestart()
    }

    override fun onStart() {
        LogInjectManager.info("Inject_DefaultVideoComponentLoader", "onStart", *arrayOf<Any>())
        Logger.info(LOADER_NAME, "onStart")
        sourceLoader?.onStart()
    }

    override fun onStop() {
        LogInjectManager.info("Inject_DefaultVideoComponentLoader", "onStop", *arrayOf<Any>())
        Logger.info(LOADER_NAME, "onStop")
        sourceLoader?.onStop()
    }

    override fun onLeaveCurrentChannel() {
        LogInjectManager.info(
            "Inject_DefaultVideoComponentLoader",
            "onLeaveCurrentChannel",
            *arrayOf<Any>()
        )
        // Like onJoinChannelSuccess, leaving the channel runs only the default and is not
        // forwarded.
        super.onLeaveCurrentChannel()
    }

    override fun handlerImmersive(immersive: Boolean) {
        LogInjectManager.info(
            "Inject_DefaultVideoComponentLoader",
            "handlerImmersive",
            *arrayOf(immersive)
        )
        // Immersive mode changes stop at the interface default; the source loader is not told.
        super.handlerImmersive(immersive)
    }

}
