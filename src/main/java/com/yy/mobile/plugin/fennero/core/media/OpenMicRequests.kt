/*
 * Factory extensions on OpenMicRequest.Companion that fill in the open type and the isGroup flag,
 * so callers pass only an activity.
 */
package com.yy.mobile.plugin.fennero.core.media

import android.app.Activity
import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.duowan.mobile.basemedia.api.template.DreamerTemplate
import com.yy.core.room.bean.ChannelOpenMicType
import com.yy.mobile.util.StringUtils2

/**
 * isGroup is true unless the current channel's templateId equals the skill-room template's tpl, so
 * any other template gives true.
 */
fun OpenMicRequest.Companion.defaultRequest(activity: Activity?): OpenMicRequest {
    return OpenMicRequest(activity, ChannelOpenMicType.DEFAULT, !StringUtils2.equal(ChannelApi.Factory.get().templateId, DreamerTemplate.TEMPLATE_SKILL_ROOM.tpl))
}

/**
 * Same DEFAULT type as defaultRequest, but isGroup is always false and no template lookup is made.
 */
fun OpenMicRequest.Companion.plainRequest(activity: Activity?): OpenMicRequest {
    return OpenMicRequest(activity, ChannelOpenMicType.DEFAULT, false)
}

fun OpenMicRequest.Companion.loveRequest(activity: Activity?): OpenMicRequest {
    return OpenMicRequest(activity, ChannelOpenMicType.LOVE, false)
}

fun OpenMicRequest.Companion.pcZensaTraRequest(activity: Activity?): OpenMicRequest {
    return OpenMicRequest(activity, ChannelOpenMicType.PC_SKILL_ROOM, !StringUtils2.equal(ChannelApi.Factory.get().templateId, DreamerTemplate.TEMPLATE_SKILL_ROOM.tpl))
}
