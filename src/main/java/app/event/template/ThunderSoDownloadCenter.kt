/*
 * Keeps download-finished listeners in insertion order, ignoring duplicates by equality, and calls
 * each of them synchronously on the notifying thread.
 */
package app.event.template

import com.yy.mobile.util.log.Logger

/**
 * [ThunderSoDownloadCenter] 纯类。
 */
object ThunderSoDownloadCenter {
    private var listeners: MutableList<DownloadFinishedListener> = ArrayList()
    fun notifyDownloadFinished() {
        // Iterates the live list, so listeners should not add or remove during notification.
        for (listener in listeners) {
            Logger.info(ThunderSoDownloadTag.TAG, "onNotifyThunderDownloadFinished listener:$listener")
            listener.onDownLoadFinished()
        }
    }

    fun addListener(listener: DownloadFinishedListener) {
        if (listeners.contains(listener)) {
            return
        }
        listeners.add(listener)
    }

    fun removeListener(listener: DownloadFinishedListener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener)
        }
    }
}
