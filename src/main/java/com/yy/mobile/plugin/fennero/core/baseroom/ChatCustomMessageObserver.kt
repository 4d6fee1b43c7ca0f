/*
 * Receives chat custom message events as a subscriber and passes them to CustomChatMessageParser,
 * gated by a stored preference flag. onNext logs the call and delegates to
 * handleChatCustomMessage, which logs the entity, reads the flag and parses only when the flag is
 * true.
 */
package com.yy.mobile.plugin.fennero.core.baseroom

import preference.PreferenceHelper
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.core.yyp.smart.BaseSubscriber
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ChatCustomMessageInfo
import com.yy.mobile.plugin.fennero.core.newmessage.CustomChatMessageParser
import com.yy.mobile.util.log.Logger
import com.garvato.core.newmessage.publess.NewMsgPrefKeys

class ChatCustomMessageObserver internal constructor() :
    BaseSubscriber<ChatCustomMessageInfo>() {
    fun handleChatCustomMessage(entity: ChatCustomMessageInfo?) {
        LogInjectManager.info(
            "Inject_BaseRoomCoreImpl\$init\$8",
            arrayOf("onNext", entity)
        )
        Logger.info(
            "BaseRoomCoreImpl",
            "chatCustomMessage: $entity"
        )
        // The flag defaults to true, so parsing still happens when no value is stored; only an
        // explicit false stops it.
        val isOldBroadcastEnable: Boolean =
            PreferenceHelper.getInstance().getBoolean(NewMsgPrefKeys.getOldBroadcastEnableKey(), true)
        Logger.info(
            "BaseRoomCoreImpl",
            "old_boardcast_enable = $isOldBroadcastEnable"
        )
        if (isOldBroadcastEnable) {
            // A null entity is passed on unchanged; the parser decides how to treat it.
            CustomChatMessageParser.parseCustomChatMessage(entity)
        }
    }

    override fun onNext(entity: ChatCustomMessageInfo?) {
        LogInjectManager.info(
            "Inject_BaseRoomCoreImpl\$init\$8",
            arrayOf("onNext", entity)
        )
        handleChatCustomMessage(entity)
    }
}
