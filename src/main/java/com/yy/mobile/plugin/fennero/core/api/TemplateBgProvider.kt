/*
 * Contract that resolves a channel background as an Int resource, a URL or a Bitmap. The URL and
 * Bitmap lookups default to null.
 */
package com.yy.mobile.plugin.fennero.core.api

import android.graphics.Bitmap

interface TemplateBgProvider {
    fun getChannelBgResource(sid: Long, ssid: Long, templateId: String?, gameType: Int): Int

    fun getChannelBgUrl(sid: Long, ssid: Long, templateId: String?): String? = null

    fun getBgBitmapFromUri(uriString: String): Bitmap? = null
}
