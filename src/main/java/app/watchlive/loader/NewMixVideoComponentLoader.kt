/*
 * Extends the mixed loader with log lines tagged by the subclass after the parent's load and
 * unload work; each subclass supplies the tag through getLogTag.
 */
package app.watchlive.loader

import android.os.Bundle
import android.widget.FrameLayout
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.util.log.Logger

abstract class NewMixVideoComponentLoader : MixVideoComponentLoader() {

    abstract fun getLogTag(): String

    override fun onSourceVideoComponentLoad(bundle: Bundle?, targetView: FrameLayout?) {
        LogInjectManager.info("Inject_NewMixVideoComponentLoader", "onSourceVideoComponentLoad", bundle, targetView)
        // The parent runs first, so the tagged log line marks a finished load.
        super.onSourceVideoComponentLoad(bundle, targetView)
        Logger.log(getLogTag(), "onSourceVideoComponentLoad")
    }

    override fun onVideoComponentUnLoad() {
        LogInjectManager.info("Inject_NewMixVideoComponentLoader", "onVideoComponentUnLoad")
        super.onVideoComponentUnLoad()
        Logger.log(getLogTag(), "onVideoComponentUnLoad")
    }
}
