/*
 * Deprecated bottom-bar chat button that shows a private-chat icon. When the base class's
 * onButtonClick hook fires, it runs the login check, posts ReservedEventArgs2, and then opens
 * ChannelChatEmotionComponent under the tag "BaseChannelChatEmotionComponent".
 */
package com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons

import android.content.Context
import android.util.AttributeSet

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import channel.ui.event.ReservedEventArgs2

import com.yy.core.auth.LoginChecker
import com.yy.mobile.EventBus
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.base.ChannelBottomButtonBase
import com.yy.mobile.plugin.fennero.ui.components.channelchat.ChannelChatEmotionComponent
import com.yy.peiwan.util.showFragment

/**
 * 频道聊天按钮
 */
@Deprecated("已下线")
class ChannelChatButton @JvmOverloads constructor(
    context: Context,
    private val fm: FragmentManager,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ChannelBottomButtonBase(context, attrs, defStyleAttr) {

    init {
        buttonImageView.setImageResource(R.drawable.icon_private_chat)
    }

    override fun onButtonClick() {
        LoginChecker.checkLogin {
            EventBus.getDefault().post(ReservedEventArgs2())
            // Copied to a local val because View.context is a getter that Kotlin cannot
            // smart-cast; the local lets the is FragmentActivity check below cast it so that
            // supportFragmentManager can be reached.
            val context = context
            context.showFragment(
                if (context is FragmentActivity) context.supportFragmentManager else fm,
                ChannelChatEmotionComponent::class.java,
                "BaseChannelChatEmotionComponent"
            )
        }
    }

}
