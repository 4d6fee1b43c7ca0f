// Stand-in for the host app's room pendant library item (test.dreamer.mobile.pendantview.PendantItem): one pendant
// (an operation spot in the room) and what it shows and opens.
package test.dreamer.mobile.pendantview

open class PendantItem(
    var id: String = "",
    var title: String? = null,
    var url: String? = null,
    var webUrl: String? = null,
    var largeResourceUrl: String? = null,
    var position: Int = 0,
    var priority: Int = 0,
    var type: Int = 0,
    var extra: Map<String, Any?>? = null,
    var data: Any? = null
) {
    val jumpUrl: String?
        get() = url

    val extras: Map<String, Any?>?
        get() = extra

    /** The small icon the pendant shows; null leaves the view's own default. */
    var iconUrl: String? = null

    /** The server's code for the pendant's kind, as text. */
    var code: String? = null

    /** Where the server places the pendant among the others (the task pendant's slot). */
    var displayType: Int = 0

    /** The pendant's state from the server (a play entry in state 1 takes no taps). */
    var status: Int = 0

    /** Set when the pendant's page must load again even if its address is unchanged. */
    var needReload: Boolean = false

    var forceLoad: Boolean
        get() = needReload
        set(value) {
            needReload = value
        }

    /** The picture of the pendant's plain form. */
    fun getNormalUrl(): String? = url

    /** The picture of the pendant's larger (expanded) form, or else its plain one. */
    fun getScaledUrl(): String? = largeResourceUrl ?: url
}
