package com.duowan.mobile.basemedia.watchlive.newslide.preload

import android.view.ViewGroup

/**
 * 预载参数
 * @param json 预载json
 * @param preloadViewGroup 预载容器
 * @param templateId 新模板ID
 * @param oldTemplateId 老模板ID
 * @param businessType 业务标记
 * @param isFirstAttach 是否第一次绑定
 */
data class PreloadParam(
    val json: String?,
    val preloadViewGroup: ViewGroup?,
    val templateId: String?,
    val oldTemplateId: String?,
    val sid: String?,
    val ssid: String?,
    val gameType: Int?,
    val businessType: Int?,
    val isFirstAttach: Boolean?
)
