/*
 * Wraps a channel info record as a live model, so callers of BaseItemModel.LiveModelImpl read its
 * ids, template, cover image and stream JSON from it.
 */
package com.duowan.mobile.basemedia.watchlive.newslide

import model.BaseItemModel
import android.os.Bundle
import com.garvato.core.channel.alvoria.AlvoRiaInfo
import java.util.HashMap

/**
 * Adapts a AlvoRiaInfo to the live model; a missing image, extend map or bundle falls back to
 * an empty value.
 */
class AlvoRiaParams(
    var channelInfo: AlvoRiaInfo,
    var extend: HashMap<String, String>?,
    bundle : Bundle? = null
) : BaseItemModel.LiveModelImpl(){

    /**
     * Fixed at construction, so every getBundle call returns this same instance and anything a
     * caller puts into it stays.
     */
    private val mBundle = bundle ?: Bundle()

    override fun getBundle(): Bundle {
        return mBundle
    }

    fun getCoverUrl(): String {
        return channelInfo.img ?: ""
    }

    /**
     * When extend is null, each call builds a new map, so writes into the returned map are lost.
     */
    override fun getExtendInfo(): HashMap<String, String> {
        return extend ?: HashMap()
    }

    override fun getSid(): String {
        return channelInfo.sid.toString()
    }

    override fun getSsid(): String {
        return channelInfo.ssid.toString()
    }

    /**
     * Passed through unchanged and may be null.
     */
    fun getStreamInfo(): String? {
        return channelInfo.videoStreamJsonStr
    }

    /**
     * toString always yields a String, so this never returns null despite the nullable type.
     */
    override fun getTemplateId(): String? {
        return channelInfo.tpl.toString()
    }
}
