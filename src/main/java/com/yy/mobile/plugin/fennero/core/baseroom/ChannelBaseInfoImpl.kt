/*
 * Answers game-type, room-tag and template-id queries for the room by reading values held
 * elsewhere: the game-center receiver cache, the room controller's cached tag info, and the
 * channel API. Each getter writes an inject log entry before it reads anything. The two tag
 * getters fall back to 0 when no cached tag info is present.
 */
package com.yy.mobile.plugin.fennero.core.baseroom

import app.channel.room.RoomController
import ServiceLocator2.ServiceLocator
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.duowan.mobile.dispatcher.GameCenterDispatcher
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.mobile.base.DialogManager

@DartsRegister(dependent = DialogManager::class)
class ChannelBaseInfoImpl : DialogManager, templateid.TemplateIdProvider, template.ChannelTemplateService {
    override fun getGameType():Int{
        LogInjectManager.info("Inject_ChannelBaseInfoImpl", "getGameType")
        return GameCenterDispatcher.getReceiverCache().gameType
    }

    override fun getRoomClassTag():Int{
        LogInjectManager.info("Inject_ChannelBaseInfoImpl", "getRoomClassTag")
        // Example: if no tag info is cached, the safe call yields null and the method returns 0
        // instead of throwing.
        return ServiceLocator.get(RoomController::class.java).getCurrentCacheZWRoomTagInfo()?.roomTagId ?: 0
    }

    override fun getSubRoomClassTag():Int{
        LogInjectManager.info("Inject_ChannelBaseInfoImpl", "getSubRoomClassTag")
        // Reads the tag id of the sub-room type inside the same cached info, so a null at either
        // level gives 0.
        return ServiceLocator.get(RoomController::class.java).getCurrentCacheZWRoomTagInfo()?.subRoomTypeInfo?.roomTagId ?: 0
    }

    override fun getTemplateId():String{
        LogInjectManager.info("Inject_ChannelBaseInfoImpl", "getTemplateId")
        return ChannelApi.Factory.get().templateId
    }
}
