/*
 * Text-chat button for the UGC layout with two click targets. Tapping the frame does exactly what
 * ChannelChatButtonNew does; tapping the send_msg_emotion_btn child, when the inflated layout has
 * one, runs the same login check and reporting but also asks for the emotion panel. In a mini-game
 * room that request is sent as ChatEmotionEventArgs with both auto-open flags set; elsewhere it is
 * a Bundle passed to showFragmentWithArgs. Both targets share the fragment tag, login source and
 * report id, so the reports do not tell them apart.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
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
import com.yy.peiwan.util.showFragmentWithArgs

/**
 * 频道文字聊天按钮
 */
class ChannelChatButtonUGC @JvmOverloads constructor(
    context: Context,
    private val fragmentManager: FragmentManager,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Same string as ChannelChatButtonNew's tag, so log lines from both classes carry the same
     * tag.
     */
    private val tag = "ChannelChatButtonNew"

    init {
        LayoutInflater.from(context).inflate(R.layout.channel_layout_bottom_chat_ugc, this, true)
        setOnClickListener {
            Logger.debug(tag, "setOnClickListener")
            LoginChecker.checkLoginWithSource({
                EventBus.getDefault().post(ReservedEventArgs2())
                val iTemplateManager = DartsApi.getDartsNullable(ITemplateManager::class.java)
                if (iTemplateManager != null && iTemplateManager.isMiniGameRoom()) {
                    EventBus.getDefault().post(ChatEmotionEventArgs(true))
                } else {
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
        // The lookup is nullable: a layout without this id leaves only the frame listener. Setting
        // a listener makes the child clickable, so taps on it are consumed there and do not also
        // trigger the frame's listener.
        findViewById<View?>(R.id.send_msg_emotion_btn)?.setOnClickListener {
            Logger.debug(tag, "send_msg_emotion_btn setOnClickListener")
            LoginChecker.checkLoginWithSource({
                EventBus.getDefault().post(ReservedEventArgs2())
                val iTemplateManager = DartsApi.getDartsNullable(ITemplateManager::class.java)
                if (iTemplateManager != null && iTemplateManager.isMiniGameRoom()) {
                    EventBus.getDefault().post(
                        ChatEmotionEventArgs(autoOpenInputMethod = true, autoOpenEmotion = true)
                    )
                } else {
                    val fm =
                        if (context is FragmentActivity) context.supportFragmentManager else fragmentManager
                    // KEY_SHOW_EMOTION set to true is the only difference from the frame's
                    // showFragment call.
                    val data = Bundle().apply {
                        putBoolean("KEY_SHOW_EMOTION", true)
                    }
                    context.showFragmentWithArgs(
                        fm,
                        data,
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
