/*
 * Checks outgoing chat text before it is sent. handleSendMessage runs three checks in order:
 * network, mute state and sensitive words. Each refusal shows a toast, and accepted text goes to
 * the subclass's sendMessage along with extInfo serialized to JSON by Gson. The caller learns the
 * outcome through onSendFinish. wellatoReport is a hook that subclasses call after a send to post
 * a statistics event.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelchat.presenter

import ServiceLocator2.ServiceLocator
import user.ChannelInfoProvider
import sensitive.SensitiveWordApi
import statistic.StatisticReporter
import android.content.Context
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.google.gson.Gson
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.mobile.plugin.fennero.ui.components.channelchat.bean.ScreenChatExtInfo
import com.yy.mobile.plugin.fennero.ui.presenter.DisposableManager
import com.yy.mobile.util.NetUtil
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import java.util.regex.Pattern

/**
 * Subclasses implement only sendMessage. The Context given here is kept for network checks, string
 * resources and getActivity.
 */
abstract class BaseChatEmotionPresenter(activity: Context) : DisposableManager() {

    private val context = activity

    companion object {
        private const val TAG = "BaseChatEmotionPresenter"

        private const val NUMBER_REGEX = "[0-9]+"
        private val NUMBER_PATTERN = Pattern.compile(NUMBER_REGEX)
    }

    abstract fun sendMessage(message: String?, extInfo: String?)

    fun getActivity(): Context {
        LogInjectManager.info("Inject_BaseChatEmotionPresenter", arrayOf<Any?>("getActivity"))
        return context
    }

    /**
     * onSendFinish(true) is called only after sendMessage has run, and onSendFinish(false) after
     * each refusal that shows a toast. A null or empty message returns without calling
     * onSendFinish at all, and the callback's Boolean result is ignored.
     */
    open fun handleSendMessage(
        message: String?,
        extInfo: ScreenChatExtInfo?,
        onSendFinish: (Boolean) -> Boolean
    ) {
        LogInjectManager.info(
            "Inject_BaseChatEmotionPresenter",
            arrayOf<Any?>("handleSendMessage", message, extInfo, onSendFinish)
        )
        // The network check comes first, so an offline user who is also muted sees only the
        // no-network toast.
        if (!NetUtil.isNetworkAvailable(context)) {
            ToastUtil.showToast(R.string.no_network)
            Logger.info(TAG, "handleSendMessage-> network available false")
        } else {
            // Muted users get a toast instead of sending; PC rooms use the longer wording
            val validMessage = if (ServiceLocator.getService(ChannelInfoProvider::class.java)?.isSelfDisableText() == true) {
                Logger.info(TAG, "handleSendMessage-> network isSelfDisableText=true")
                // If ITemplateManager is not registered, both checks give null rather than true,
                // so the third wording is used. The first two cases share one wording.
                when {
                    ServiceLocator.getService(ITemplateManager::class.java)?.isElvoDex() == true -> "你已被管理员禁止发言"
                    ServiceLocator.getService(ITemplateManager::class.java)?.isSyroVioRoom() == true -> "你已被管理员禁止发言"
                    else -> "你已被管理员禁言"
                }
            } else {
                if (!message.isNullOrEmpty()) {
                    // If SensitiveWordApi is not registered, the check gives null rather than
                    // true, so the text goes on to be sent.
                    if (ServiceLocator.getService(SensitiveWordApi::class.java)?.containSensitiveWord(message) == true) {
                        Logger.info(TAG, "handleSendMessage-> containSensitiveWord txt=$message")
                        context.resources.getString(R.string.channel_str_chat_filter_limited_tip)
                    } else {
                        sendMessage(message, Gson().toJson(extInfo))
                        onSendFinish(true)
                        return
                    }
                } else {
                    return
                }
            }
            // The toast shows either the mute wording or the sensitive-word tip, and both paths
            // then fall through to a failed onSendFinish.
            ToastUtil.showToast(validMessage)
        }
        onSendFinish(false)
    }

    protected open fun wellatoReport() {
        LogInjectManager.info("Inject_BaseChatEmotionPresenter", arrayOf<Any?>("wellatoReport"))
        // If StatisticReporter is not registered, the safe call skips the event and raises no
        // error.
        ServiceLocator.getService(StatisticReporter::class.java)?.sendEventStatistic(
            "10202", "0001", WellatoReporter.buildCommonParams()
        )
    }
}
