/*
 * Declares a nullable, writable WatchLiveOpt property for implementers to hold.
 */
package app.watchlive.loader

import com.duowan.mobile.basemedia.watchlive.template.watch.WatchLiveOpt

interface WatchLiveOptAccessor {
    var watchLiveOpt: WatchLiveOpt?
}
