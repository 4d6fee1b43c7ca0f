package com.yy.mobile.plugin.fennero.ui.presenter.channel

import android.net.Uri

object UserCardReportWebUrlBuilder {

    /**
     * 构建用户卡片举报 H5 地址。
     *
     * @param baseUrl 举报 H5 基础地址
     * @param appid appid
     * @param reportUid 被举报用户 uid
     * @param extraQueryParams 额外业务参数，例如 `sid`、`ssid`
     */
    fun build(
        baseUrl: String,
        appid: Long,
        reportUid: Long,
        extraQueryParams: Map<String, String>
    ): String {
        // Values are URL-encoded and any query already in baseUrl is kept. Only non-blank sid and
        // ssid are used; other keys are ignored. For example appid 1, reportUid 2 and sid "3" give
        // base?appid=1&reportUid=2&sid=3.
        return Uri.parse(baseUrl)
            .buildUpon()
            .appendQueryParameter("appid", appid.toString())
            .appendQueryParameter("reportUid", reportUid.toString())
            .apply {
                extraQueryParams["sid"]
                    ?.takeIf(String::isNotBlank)
                    ?.let { appendQueryParameter("sid", it) }
                extraQueryParams["ssid"]
                    ?.takeIf(String::isNotBlank)
                    ?.let { appendQueryParameter("ssid", it) }
            }
            .build()
            .toString()
    }
}
