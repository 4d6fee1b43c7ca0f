/*
 * Callback fired once the download center reports completion.
 */
package app.event.template

/**
 * 下载完成监听
 */
interface DownloadFinishedListener {
    fun onDownLoadFinished()
}
