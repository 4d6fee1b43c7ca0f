/*
 * Holds the status, message, URL and local path of a download.
 */
package app.download

class DownloadResult(
    val status: Int = -1,
    val msg: String = "",
    val url: String = "",
    val localPath: String = "",
)
