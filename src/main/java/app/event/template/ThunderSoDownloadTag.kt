/*
 * Holds the log tag used by the download center.
 */
package app.event.template

/**
 * [ThunderSoDownloadTag] 静态类
 */
object ThunderSoDownloadTag {
    const val TAG = "ThunderSoDownloadCenter"
}
