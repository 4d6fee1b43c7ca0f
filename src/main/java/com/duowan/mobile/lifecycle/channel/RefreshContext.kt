/*
 * Bundles the sid, room type and game type that RefreshConfig.matches tests against a config.
 */
package com.duowan.mobile.lifecycle.channel

import com.duowan.mobile.dispatcher.model.GameType
import com.duowan.mobile.dispatcher.model.RoomType
import app.channelstate.ChannelSid as StarLightDartsTarget

data class RefreshContext(
    val sid: StarLightDartsTarget,
    val roomType: RoomType,
    val gameType: GameType,
)
