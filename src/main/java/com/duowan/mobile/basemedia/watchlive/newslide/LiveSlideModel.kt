package com.duowan.mobile.basemedia.watchlive.newslide

import android.os.Bundle
import com.garvato.core.channel.alvoria.AlvoRiaInfo
import model.BaseItemModel

/**
 * One live room of the slide list: the channel it opens (ids, template, stream), the extra join
 * parameters, and a bundle of its own extras.
 */
class LiveSlideModel @JvmOverloads constructor(
    val channelInfo: AlvoRiaInfo,
    var extend: Map<String, String>?,
    private val extras: Bundle = Bundle()
) : BaseItemModel.LiveModelImpl() {

    override fun getSid(): String = channelInfo.sid.toString()

    override fun getSsid(): String = channelInfo.ssid.toString()

    override fun getTemplateId(): String = channelInfo.tpl.toString()

    override fun getExtendInfo(): Map<String, String> = extend ?: emptyMap()

    override fun getBundle(): Bundle = extras

    override fun toString(): String = "LiveSlideModel(sid=$sid, ssid=$ssid, templateId=$templateId)"
}
