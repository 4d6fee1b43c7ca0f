/*
 * Sends one or more @-mentioned users to the chat emotion UI of the current foreground activity.
 * showByAtUser wraps a single user in a list and delegates to showByAtUsers. That method does
 * nothing unless the current activity is a FragmentActivity. Otherwise it either posts the users
 * on the EventBus or opens ChannelChatEmotionComponent with them in a Bundle.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelchat

import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.mobile.EventBus
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.ui.components.channelchat.bean.AtUser
import com.yy.peiwan.util.FragmentUtils2
import com.yy.peiwan.util.GlobleActivityManager
import minigame.chat.ChatEmotionEventArgs
import ServiceLocator2.ServiceLocator

@DartsRegister(dependent = AtUserDisplay::class, lazyLoad = false)
class AtUserHelper : AtUserDisplay {
    override fun showByAtUser(user: AtUser) {
        LogInjectManager.info("Inject_AtUserHelper", arrayOf<Any?>("showByAtUser", user))
        val list = ArrayList<AtUser>()
        list.add(user)
        showByAtUsers(list)
    }

    override fun showByAtUsers(user: ArrayList<AtUser>) {
        LogInjectManager.info("Inject_AtUserHelper", arrayOf<Any?>("showByAtUsers", user))
        val activity = GlobleActivityManager.getCurrentActivity() ?: return
        if (activity !is FragmentActivity) {
            return
        }
        // In a mini-game room no fragment is opened; the list goes out as a ChatEmotionEventArgs
        // with both boolean flags false.
        if (ServiceLocator.getService(ITemplateManager::class.java).isMiniGameRoom()) {
            EventBus.getDefault().post(ChatEmotionEventArgs(false, false, user))
            return
        }

        val bundle = Bundle()
        // The component is shown with the users under KEY_AT_USERS.
        bundle.putParcelableArrayList("KEY_AT_USERS", user)
        FragmentUtils2.showFragment(
            activity,
            activity.supportFragmentManager,
            bundle,
            ChannelChatEmotionComponent::class.java,
            "BaseChannelChatEmotionComponent"
        )

    }
}
