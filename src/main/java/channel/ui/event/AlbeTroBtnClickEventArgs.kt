/*
 * Carries the arguments for a report-button click and opens a bottom-anchored web dialog from
 * them. openReportDialog checks the source, gets the URL from buildUrl with any queryParams
 * appended, and passes it to the CameraTakePhotoApi service if one is registered. Only from ==
 * FROM_TYPE_TWO opens anything.
 */
package channel.ui.event

import camera.CameraTakePhotoApi

import android.content.Context
import android.net.Uri
import android.view.Gravity

import com.yy.android.sniper.api.darts.DartsApi
import com.yy.common.javascript.LocationParams
import com.yy.mobile.plugin.fennero.core.utils.ChannelUrlProvider

/**
 * reportUid  举报对象的uid
 * queryParams 举报页面请求参数
 */
data class AlbeTroBtnClickEventArgs(
    val from: Int = 0,
    /**
     * @property reportUid 有可能会为空
     */
    var reportUid: Long? = 0L,

    private val queryParams: Map<String, String>? = null
) {

    companion object {
        /** 直播间内更多 */
        const val FROM_TYPE_ONE = 1
        /** 话题内更多 */
        const val FROM_TYPE_TWO = 2
    }

    /** 打开系统举报页面 */
    fun openReportDialog(context: Context?): Boolean {
        // A null context returns false before any URL is built.
        if (context == null) {
            return false
        }
        // Any from value other than FROM_TYPE_TWO returns false. For FROM_TYPE_TWO the result is
        // true even when no CameraTakePhotoApi is registered, because the null-safe run block is
        // then skipped.
        if (isFromTypeTwo()) {
            val realUrl = buildUrl()
            DartsApi.getDartsNullable(CameraTakePhotoApi::class.java)?.run {
                this.openDialogWebActivity(context, realUrl, LocationParams().apply {
                    this.actKey = realUrl
                    this.gravity = Gravity.BOTTOM
                }, false)
            }
        } else {
            return false
        }
        return true
    }

    private fun buildUrl(): String {
        // Chooses roomTopicReportUrl for FROM_TYPE_TWO and reviewUrl for any other from value.
        var url = if (from == FROM_TYPE_TWO) ChannelUrlProvider.roomTopicReportUrl else ChannelUrlProvider.reviewUrl
        val realQueryParams = queryParams
        // Null or empty params leave the base URL unchanged. Otherwise each entry is appended
        // through Uri.Builder, so {a=1} turns base into base?a=1.
        if (!realQueryParams.isNullOrEmpty()) {
            val realUri = Uri.parse(url)
            val newUrlBuilder = realUri.buildUpon()
            for ((k, v) in realQueryParams) {
                newUrlBuilder.appendQueryParameter(k, v)
            }
            url = newUrlBuilder.build().toString()
        }
        return url
    }

    fun isFromTypeTwo(): Boolean {
        return this.from == FROM_TYPE_TWO
    }

    fun getQueryParamsOrEmpty(): Map<String, String> {
        return this.queryParams ?: emptyMap<String, String>()
    }
}
