/*
 * Logs load and unload again under each subclass's own tag, after the mixed-video work runs.
 */
package app.watchlive.component

import android.os.Bundle
import android.widget.FrameLayout
import com.yy.mobile.util.log.Logger

/**
 * 添加TAG
 */
abstract class TaggedVideoComponentLoader : MixVideoComponentLoader() {

    /**
     * Inside the parent's methods, logTag still names the companion constant, so each event is
     * logged under both tags.
     */
    abstract val logTag: String

    override fun onSourceVideoComponentLoad(bundle: Bundle?, targetView: FrameLayout?) {
        super.onSourceVideoComponentLoad(bundle, targetView)
        Logger.info(logTag, "onSourceVideoComponentLoad")
    }

    override fun onVideoComponentUnLoad() {
        super.onVideoComponentUnLoad()
        Logger.info(logTag, "onVideoComponentUnLoad")
    }
}
