/*
 * Implements PrivateChatHost so the private-chat module can query channel state and open channel
 * screens without knowing their providers. Channel state, top sid and chat requests go through
 * ChannelInfoProvider from ServiceLocator, the message dialog through ChannelMsgDialogApi from
 * DartsApi, and web pages through WebViewApi on the top activity. When a lookup gives null,
 * queries return a default (false or 0) and actions do nothing. Each method logs its name and
 * arguments first.
 */
package app.liveevent

import android.os.Bundle
import androidx.fragment.app.FragmentActivity

import ServiceLocator2.ServiceLocator
import channelmsg.ChannelMsgDialogApi
import plugin.web.WebViewApi
import user.ChannelInfoProvider

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.android.sniper.api.darts.DartsApi
import com.garvato.core.channel.ChannelState
import com.yy.dreamer.privatechat.api.PrivateChatHost
import com.yy.mobile.richtext.RichTextParser
import com.yy.peiwan.util.GlobleActivityManager

class PrivateChatChannelImpl : PrivateChatHost {

    override fun isUserInChannel(): Boolean {
        LogInjectManager.info("Inject_PrivateChatChannelApi", "isUserInChannel")
        val channelInfoProvider = ServiceLocator.get(ChannelInfoProvider::class.java)
        // A missing provider compares unequal to In_Channel, so the result is false rather than an
        // exception.
        return channelInfoProvider?.getChannelState() == ChannelState.In_Channel
    }

    override fun isChannelTicketMessage(msg: CharSequence): Boolean {
        LogInjectManager.info("Inject_PrivateChatChannelApi", "isChannelTicketMessage", msg)
        // Counts as a ticket message when RichTextParser finds at least one span in the text.
        return RichTextParser.parseSpans(msg).isNotEmpty()
    }

    override fun showChannelMsgDialog(act: FragmentActivity, bundle: Bundle) {
        LogInjectManager.info("Inject_PrivateChatChannelApi", "showChannelMsgDialog", act, bundle)
        val channelDialogMsgApi = DartsApi.getDartsNullable(ChannelMsgDialogApi::class.java)
        if (channelDialogMsgApi != null) {
            // Uses the given activity's own support fragment manager; nothing is shown when no
            // ChannelMsgDialogApi is registered.
            val fm = act.supportFragmentManager
            channelDialogMsgApi.showChannelMsgDialog(act, fm, 0, bundle)
        }
    }

    override fun getCurrentTopSid(): Long {
        LogInjectManager.info("Inject_PrivateChatChannelApi", "getCurrentTopSid")
        val channelInfoProvider = ServiceLocator.get(ChannelInfoProvider::class.java)
        // The elvis gives 0 when the provider is missing, so callers must treat 0 as "no channel".
        return channelInfoProvider?.getCurrentTopSid() ?: 0
    }

    override fun reqPrivateChat(
        toUid: Long,
        topSid: Long,
        text: String,
        context: String
    ) {
        LogInjectManager.info("Inject_PrivateChatChannelApi", "reqPrivateChat", toUid, topSid, text, context)
        val channelInfoProvider = ServiceLocator.get(ChannelInfoProvider::class.java)
        // With no provider the request is dropped without notice.
        channelInfoProvider?.reqPrivateChat(toUid, topSid, text, context)
    }

    override fun toJSSupportedWebView(url: String) {
        LogInjectManager.info("Inject_PrivateChatChannelApi", "toJSSupportedWebView", url)
        // Takes whichever activity is on top at call time; with none, the URL is not opened.
        val activity = GlobleActivityManager.getLifeCallback().getTopActivity()
        if (activity != null) {
            val webViewApi = ServiceLocator.get(WebViewApi::class.java)
            webViewApi?.toJSSupportedWebView(activity, url)
        }
    }
}
