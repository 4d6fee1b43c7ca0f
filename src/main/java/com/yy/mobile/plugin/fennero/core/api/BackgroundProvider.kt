/*
 * Declares the source of channel background images. Implementers must supply an Int background
 * resource, while the URL and bitmap lookups default to logging their arguments and returning
 * null.
 */
package com.yy.mobile.plugin.fennero.core.api

import android.graphics.Bitmap

import com.baidu.yy.mobile.pandora.base.LogInjectManager

/**
 * 爱的背景图片提供入口
 */
interface BackgroundProvider {

    fun getChannelBgResource(sid: Long, ssid: Long, templateId: String?, gameType: Int): Int

    /**
     * Implementers that don't override this return null, so callers must handle a missing URL.
     */
    fun getChannelBgUrl(sid: Long, ssid: Long, templateId: String?): String? {
        LogInjectManager.info("Inject_ILoveBackgroundProvider\$DefaultImpls", arrayOf<Any?>("getChannelBgUrl", this, sid, ssid, templateId))

        return null
    }

    fun getBgBitmapFromUri(uriString: String): Bitmap? {
        LogInjectManager.info("Inject_ILoveBackgroundProvider\$DefaultImpls", arrayOf<Any?>("getBgBitmapFromUri", this, uriString))

        return null
    }
}
