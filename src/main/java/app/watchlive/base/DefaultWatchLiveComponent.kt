/*
 * Supplies empty lifecycle callbacks for NormalLiveTemplate and does real work in one place: a
 * normal-component load is logged and handed to the held WatchLiveOpt. watchLiveOpt must be set
 * before onNormalComponentLoad for the load to reach it, and onDestroy drops it.
 */
package app.watchlive.base

import android.content.res.Configuration
import android.os.Bundle
import app.watchlive.component.NormalLiveTemplate
import com.duowan.mobile.basemedia.watchlive.template.watch.WatchLiveOpt
import com.yy.mobile.util.log.Logger

open class DefaultWatchLiveComponent : NormalLiveTemplate {
    override var watchLiveOpt: WatchLiveOpt? = null

    override fun onCreate() {
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
    }

    override fun onNormalComponentLoad(delayTime: Int) {
        Logger.info("ThunderSoDownloadCenter", "onNormalComponentLoad delayTime:" + delayTime)
        // When watchLiveOpt is null, the load is only logged.
        watchLiveOpt?.loadNormalComponent(delayTime)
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
