/*
 * Gives every SourceVideoLiveTemplate callback an empty body, so subclasses override only the
 * lifecycle and video-load hooks they need. The only state is watchLiveOpt, which starts null and
 * is cleared in onDestroy; a subclass that overrides onDestroy keeps that clearing only by calling
 * super.
 */
package app.watchlive.base

import android.content.res.Configuration
import android.os.Bundle
import android.widget.FrameLayout
import app.watchlive.component.SourceVideoLiveTemplate
import com.duowan.mobile.basemedia.watchlive.template.watch.WatchLiveOpt

/**
 * 这是一个可以继承的基类组件，为观看组件提供默认实现
 */
open class BaseWatchLiveComponent : SourceVideoLiveTemplate {
    override var watchLiveOpt: WatchLiveOpt? = null

    override fun onCreate() {
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
    }

    override fun onSourceVideoComponentLoad(bundle: Bundle?, targetView: FrameLayout?) {

    }

    override fun onVideoComponentUnLoad() {

    }

    override fun onStart() {
    }

    override fun onRestart() {
    }

    override fun onResume() {
    }

    override fun onPause() {
    }

    override fun onStop() {
    }

    override fun onDestroy() {
        watchLiveOpt = null
    }
}
