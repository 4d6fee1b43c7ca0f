/*
 * Factory extensions on OpenMicRequest's companion that pair an activity with an open-mic type and
 * a boolean third argument.
 */
package com.yy.mobile.plugin.fennero.core.media

import android.app.Activity
import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.duowan.mobile.basemedia.api.template.DreamerTemplate
import com.yy.core.room.bean.ChannelOpenMicType
import com.yy.mobile.util.CollectionUtils

/**
 * The flag is true unless CollectionUtils.isEqual finds that the current channel template id
 * matches the skill-room template, and it is read from ChannelApi on each call.
 */
fun OpenMicRequest.Companion.createDefaultRequest(activity: Activity?): OpenMicRequest {
    return OpenMicRequest(activity,
        ChannelOpenMicType.DEFAULT,
        !CollectionUtils.isEqual(
            ChannelApi.Factory.get().templateId,
            DreamerTemplate.TEMPLATE_SKILL_ROOM.tpl))

}

/**
 * Love and plain default requests always pass false, whatever the template.
 */
fun OpenMicRequest.Companion.createLoveRequest(activity: Activity?): OpenMicRequest {
    return OpenMicRequest(activity,
        ChannelOpenMicType.LOVE,
        false)

}

fun OpenMicRequest.Companion.createPcZensaTraRequest(activity: Activity?): OpenMicRequest {
    return OpenMicRequest(activity,
        ChannelOpenMicType.PC_SKILL_ROOM,
        !CollectionUtils.isEqual(
            ChannelApi.Factory.get().templateId,
            DreamerTemplate.TEMPLATE_SKILL_ROOM.tpl))
}

fun OpenMicRequest.Companion.createPlainDefaultRequest(activity: Activity?): OpenMicRequest {
    return OpenMicRequest(activity,
        ChannelOpenMicType.DEFAULT,
        false)
}
