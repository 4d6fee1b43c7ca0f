/*
 * Channel text-chat button built as a FrameLayout that inflates its own layout and handles its own
 * clicks. Each click logs, asks LoginChecker to run the callback with source "10728_0004", and
 * reports event "0004". Inside the callback, ReservedEventArgs2 is posted first, and then the chat
 * keyboard is opened in one of two ways depending on whether the room is a mini-game room.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import channel.ui.event.ReservedEventArgs2
import minigame.chat.ChatEmotionEventArgs

import com.yy.android.sniper.api.darts.DartsApi
import com.yy.core.auth.LoginChecker
import com.yy.mobile.EventBus
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.mobile.plugin.fennero.ui.components.channelchat.ChannelChatEmotionComponent
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.showFragment

/**
 * 频道文字聊天按钮
 */
class ChannelChatButtonNew @JvmOverloads constructor(
    context: Context,
    private val fragmentManager: FragmentManager,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val tag = "ChannelChatButtonNew"

    init {
        // attachToRoot is true, so the inflated views become children of this button and the whole
        // frame is the click target.
        LayoutInflater.from(context).inflate(R.layout.channel_layout_bottom_chat_btn, this, true)
        setOnClickListener {
            Logger.debug(tag, "setOnClickListener")
            LoginChecker.checkLoginWithSource({
                EventBus.getDefault().post(ReservedEventArgs2())
                // A null lookup counts as not being a mini-game room and falls through to the
                // fragment path.
                val iTemplateManager = DartsApi.getDartsNullable(ITemplateManager::class.java)
                if (iTemplateManager != null && iTemplateManager.isMiniGameRoom()) {
                    EventBus.getDefault().post(ChatEmotionEventArgs(true))
                } else {
                    // The activity's own supportFragmentManager is used when the context is a
                    // FragmentActivity; the constructor's fragmentManager is only the fallback.
                    context.showFragment(
                        if (context is FragmentActivity) context.supportFragmentManager else fragmentManager,
                        ChannelChatEmotionComponent::class.java,
                        "BaseChannelChatEmotionComponent"
                    )//打开聊天表情键盘
                }
            }, "10728_0004")
            //上报hiido
            WellatoReporter.reportEvent("0004")
        }
    }
}
