/*
 * Declares a nullable, settable WatchLiveOpt slot that implementers store and clear.
 */
package app.watchlive.component

import com.duowan.mobile.basemedia.watchlive.template.watch.WatchLiveOpt

/**
 * 保存了观看模板的一些必要信息
 */
interface WatchLiveOptHolder {
    var watchLiveOpt: WatchLiveOpt?
}
