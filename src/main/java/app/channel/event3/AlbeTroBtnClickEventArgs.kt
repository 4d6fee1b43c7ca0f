/*
 * Carries the source of a report-button click, the uid being reported and optional URL parameters,
 * and for web-type sources opens the report page as a bottom dialog. gotoReport checks
 * isUseWebReport, gets a URL from getReportUrl, and passes it to the CameraTakePhotoApi service
 * (imported as DialogService) that DartsApi resolves. getReportUrl picks one of two
 * ChannelApiProvider URLs and appends queryParams to it. Each method written here first logs its
 * name, and any argument, through LogInjectManager.
 */
package app.channel.event3

import camera.CameraTakePhotoApi as DialogService
import android.content.Context
import android.net.Uri
import android.view.Gravity
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.common.javascript.LocationParams
import com.yy.mobile.plugin.fennero.core.utils.ChannelApiProvider

/**
 * 举报按钮点击事件参数
 */
public data class AlbeTroBtnClickEventArgs(
        private val from: Int = 0,
        private var reportUid: Long? = 0,
        private val queryParams: Map<String, String>? = null//映射url参数列表
) {

    public fun getFrom(): Int {
        LogInjectManager.info("Inject_AlbeTroBtnClickEventArgs", arrayOf<Any?>("getFrom"))
        return from
    }

    public fun getReportUid(): Long? {
        LogInjectManager.info("Inject_AlbeTroBtnClickEventArgs", arrayOf<Any?>("getReportUid"))
        return reportUid
    }

    private fun getReportUrl(): String {
        LogInjectManager.info("Inject_AlbeTroBtnClickEventArgs", arrayOf<Any?>("getReportUrl"))
        // Only TYPE_WEB selects the room-topic report URL; TYPE_NATIVE, the default 0 and any
        // other value fall back to reviewUrl.
        val url = if (from == TYPE_WEB) {
            ChannelApiProvider.roomTopicReportUrl
        } else {
            ChannelApiProvider.reviewUrl
        }
        // A null or empty map returns the base URL unchanged; otherwise each entry is appended as
        // an encoded query parameter, so a base with no query plus {room=5} becomes base?room=5.
        if (!queryParams.isNullOrEmpty()) {
            val uriBuilder = Uri.parse(url).buildUpon()
            queryParams.forEach {
                uriBuilder.appendQueryParameter(it.key, it.value)
            }
            return uriBuilder.build().toString()
        }
        return url
    }

    /**
     * Returns true for a non-null context with from equal to TYPE_WEB, even when no dialog service
     * is found and nothing opens; returns false for a null context or any other source.
     */
    public fun gotoReport(context: Context?): Boolean {
        LogInjectManager.info("Inject_AlbeTroBtnClickEventArgs", arrayOf<Any?>("gotoReport", context))
        if (context == null) {
            return false
        }
        if (isUseWebReport()) {
            val url = getReportUrl()
            // getDartsNullable may yield null, in which case the open step is skipped without any
            // error.
            val apiProvider = DartsApi.getDartsNullable(DialogService::class.java)
            if (apiProvider != null) {
                val params = LocationParams()
                // The report URL also serves as the dialog's actKey, and the dialog is anchored to
                // the bottom of the screen.
                params.actKey = url
                params.gravity = Gravity.BOTTOM
                apiProvider.openDialogWebActivity(context, url, params, false);
            }
            return true
        }
        return false
    }

    /** 举报是否使用webview实现 */
    public fun isUseWebReport(): Boolean {
        LogInjectManager.info("Inject_AlbeTroBtnClickEventArgs", arrayOf<Any?>("isUseWebReport"))
        return from == TYPE_WEB
    }

    /**
     * reportUid is the only mutable field; as a data class property it counts in equals and
     * hashCode, so changing it changes equality.
     */
    public fun setReportUid(reportUid: Long?) {
        LogInjectManager.info("Inject_AlbeTroBtnClickEventArgs", arrayOf<Any?>("setReportUid", reportUid))
        this.reportUid = reportUid
    }

    /**
     * Values for from; the default 0 matches neither constant.
     */
    public companion object {

        // 使用native形式举报
        public const val TYPE_NATIVE: Int = 1

        // 使用webview 的底部形式
        public const val TYPE_WEB: Int = 2

    }

}
