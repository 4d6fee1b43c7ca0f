/*
 * Filters converted position infos so the downstream callback only sees arrays that differ from
 * the last one received. A timer empties that cache every three seconds, so unchanged data is
 * forwarded again after a tick. The attached receiver feeds onConvertCallback, and onRelease stops
 * the timer and drops the cache.
 */
package com.yy.mobile.plugin.fennero.video.datareceiver

import app.player.layout.WatchLivePositionInfo

import com.yy.mobile.util.log.Logger
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class PlayerDataReceiverFacade : BaseDataReceiver() {

    companion object {
        const val TAG = "PlayerDataReceiverFacade"
    }

    /**
     * Last array received, whether forwarded or not; null after a timer tick or release.
     */
    private var watchLivePositionInfos: Array<WatchLivePositionInfo>? = null

    private val disposables = CompositeDisposable()

    init {
        // Clear the cached position infos every 3 seconds
        val observable = Observable.interval(3, TimeUnit.SECONDS)
        val disposable =
            observable.subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    Logger.i(TAG, "${TAG} mWatchLivePositionInfos clear")
                    if (watchLivePositionInfos != null) {
                        watchLivePositionInfos = null
                    }
                }
        disposables.add(disposable)
    }

    override fun onConvertCallback(positionInfos: Array<WatchLivePositionInfo>) {
        Logger.i(TAG, "onConvertCallback")
        var isPass = checkPass(positionInfos)
        Logger.i(TAG, "onConvertCallback isPass\uff1a${isPass}")
        if (isPass) {
            getConverterCallback()?.let {
                it.onConvertCallback(positionInfos)
            }
        }
        // The cache is updated even when nothing was forwarded, so the next call compares against
        // this array.
        watchLivePositionInfos = positionInfos
    }

    /**
     * Passes when any new entry has no cached match on both uid and pos. Example: with cache [(uid
     * 5, pos 0), (7, 1)], new [(5, 0), (8, 1)] passes on its second entry, while [(5, 0)] alone
     * does not. An empty array never passes, and with no cache any non-empty array passes.
     */
    private fun checkPass(positionInfos: Array<WatchLivePositionInfo>): Boolean {
        Logger.i(TAG, "checkPass positionInfos size:${positionInfos.size}")
        var isPass = false
        for (info in positionInfos) {
            val positionInfo = watchLivePositionInfos?.find {
                it.uid == info.uid && it.pos == info.pos
            }
            if (positionInfo == null) {
                isPass = true
                break
            }
        }

        return isPass
    }

    override fun onRelease() {
        super.onRelease()
        Logger.i(TAG, "onRelease")
        // Stops the three-second clearing timer.
        disposables.dispose()
        watchLivePositionInfos = null
    }
}
