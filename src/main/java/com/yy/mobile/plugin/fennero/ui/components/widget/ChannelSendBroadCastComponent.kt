/*
 * Shows a bottom-anchored, full-screen dialog where the user types a broadcast message and sends
 * it to the current channel's sub-channels. A text watcher keeps the send button enabled only for
 * sendable input. Both the keyboard action and the throttled send button lead to sendText, which
 * checks the network, emptiness and sensitive words, collects sub-channel ids and asks the session
 * to send the broadcast. The outcome arrives later as a SendBroadcastResult on RxBus, handled on
 * the main thread: code 0 closes the dialog and other codes show a toast.
 */
package com.yy.mobile.plugin.fennero.ui.components.widget

import com.yy.mobile.RxBus
import app.ixridor.GalraTraApi
import broadcast.SendBroadcastResult
import channel.messaging.ChannelInfoListSource
import user.ChannelInfoProvider as ChannelApi
import sensitive.SensitiveWordApi
import userinfo.UserInfoService
import statistic.StatisticReporter
import ServiceLocator2.ServiceLocator as ServiceRouter

import android.os.Bundle
import android.text.TextUtils
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import android.app.Dialog

import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.mobile.sdkwrapper.valrelin.SessionHolder
import com.yy.mobile.util.KeyboardUtils
import com.yy.mobile.util.log.Logger
import com.yy.mobile.richtext.RichTextParser
import com.yy.peiwan.baseui.DreamerBasePopupComponent
import com.yy.peiwan.util.ThrottleClickHelper
import com.yy.peiwan.util.FragmentUtils2

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.CopyOnWriteArrayList

class ChannelSendBroadCastComponent : DreamerBasePopupComponent() {
    companion object {
        const val TAG = "ChannelSendBroadCastComponent"
        /**
         * Checked against the untrimmed input length: 150 characters leave the button enabled, 151
         * disable it.
         */
        const val MAX_INPUT_LENGTH = 150
    }

    /**
     * Both views are assigned in onViewCreated and are null before that, so every use goes through
     * safe calls.
     */
    var mBtnSend: TextView? = null
    var mInput: EditText? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run here, before onCreateDialog builds the dialog, or the style would
        // not apply to it.
        setStyle(STYLE_NORMAL, R.style.channel_full_view_dialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        // Taps outside the window do not close the dialog, but the back key still cancels it.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(true)

        // The title feature is requested before the fragment attaches its content view, which is
        // when such a request takes effect.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setDimAmount(0.6f);
        dialog.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        dialog.window?.setWindowAnimations(2131820786)
        dialog.window?.setGravity(Gravity.BOTTOM)
        dialog.window?.setBackgroundDrawableResource(2131100383)
        dialog.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )
        // The keyboard opens with the dialog, and the window resizes so the bottom input stays
        // above it.
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.chn_layout_send_broadcast, container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.info(TAG, "onViewCreated")
        // The close button only calls hide(), while the dismiss area below also clears focus and
        // hides the keyboard before dismissing.
        view.findViewById<View>(R.id.close).setOnClickListener {
            hide()
        }

        view.findViewById<View>(R.id.v_dismiss_control).setOnClickListener {
            Logger.info(TAG, "setOnClickListener->v_dismiss_control")
            mInput?.clearFocus()
            context?.run {
                KeyboardUtils.hideKeyboard(context, mInput)
            }
            dismissAllowingStateLoss()
        }

        mInput = view.findViewById<EditText>(R.id.et_input)
        mBtnSend = view.findViewById<TextView>(R.id.btn_send)

        // 显示键盘
        mInput?.requestFocus()
        // The keyboard is only requested while an activity is attached.
        activity?.let { KeyboardUtils.showKeyboard(it, mInput) }
        mInput?.setOnEditorActionListener { _, actionId, event ->
            val isFast = FragmentUtils2.isFastClick(actionId, 1000)
            // When FragmentUtils2.isFastClick reports a repeat for this action, nothing is sent.
            if (!isFast) {
                if (isSendEnabled()) {
                    sendText()
                } else {
                    onSendDisabled()
                }
            }
            // The action is consumed in every case, so the IME's default handling never runs.
            return@setOnEditorActionListener true
        }
        // 监听输入框内容变化
        mInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // 不需要实现
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // 当输入框内容变化时，控制发送按钮的状态
                mBtnSend?.isEnabled = (s?.length ?: 0) > 0 && (s?.length ?: 0) <= MAX_INPUT_LENGTH
                if (s != null) {
                    if (s.length > MAX_INPUT_LENGTH) {
                        // Because this runs on every change, the toast repeats with each keystroke
                        // while the text stays over the limit.
                        toast("超过字数上限")
                    } else {
                        // If the parser splits the text into more than one element, the button is
                        // switched off after the length rule had switched it on.
                        if (RichTextParser.parse(s.toString()).size > 1) {
                            toast("仅允许发送一个YY链接")
                            mBtnSend?.isEnabled = false
                        }
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {
                // 不需要实现
            }
        })

        // 发送按钮点击事件
        mBtnSend?.let {
            // The statistic is reported on every click, including throttled ones. Only a non-fast
            // click reaches sendText.
            ThrottleClickHelper.setThrottleClickListener(it, 1000L) { _, fast ->
                ServiceRouter.getService(
                    StatisticReporter::class.java
                ).sendEventStatistic(
                    "10708",
                    "0001",
                    mutableMapOf(
                        "sid" to ServiceRouter.getService(ChannelApi::class.java).currentTopSid.toString(),
                        "ssid" to ServiceRouter.getService(ChannelApi::class.java).currentSubSid.toString()
                    )
                )
                if (!fast) {
                    sendText()
                }
            }
        }

        // 注册监听消息
        RxBus.getInstance()
            .register(SendBroadcastResult::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { result ->
                Logger.info(TAG, result.toString())
                // This reacts to every posted SendBroadcastResult. Only code 0 clears focus, hides
                // the keyboard and closes the dialog. The other codes leave the dialog open so the
                // user can retry.
                when (result.code) {
                    0 -> {
                        ServiceRouter.getService(StatisticReporter::class.java).sendEventStatistic("10708","0002")
                        WellatoReporter.reportEventWithOptionalCommon("0020")
                        // 成功提示
                        toast("发送成功")
                        mInput?.clearFocus()
                        KeyboardUtils.hideKeyboard(context, mInput)
                        hide()
                    }
                    4 -> {
                        toast("当前用户不在线，请退出频道重试")
                    }
                    // Codes 9 and 3 share the no-permission message.
                    9, 3 -> {
                        toast("无发送广播权限，请联系房间管理员")
                    }
                    6 -> {
                        toast("广播内容过长")
                    }
                    5 -> {
                        toast("广播频率过快，请稍后重试")
                    }
                    else -> {
                        toast("发送失败")
                    }
                }
            }.apply { addDisposable(this) }
    }

    /** The keyboard's send follows the send button, which the input watcher enables. */
    private fun isSendEnabled(): Boolean = mBtnSend?.isEnabled == true

    /** The watcher already told why the button is off (empty, too long, several links). */
    private fun onSendDisabled() {
        Logger.info(TAG, "send disabled, input not sendable")
    }

    private fun sendText() {
        // When checkNetToast returns false, nothing is validated or sent.
        if (checkNetToast()) {
            // The text is trimmed here and not in the watcher, so input made only of spaces
            // enables the button but is rejected below as empty.
            val text = mInput?.text?.toString()?.trim()
            Logger.info(TAG, "sendText: ${text}")
            when {
                TextUtils.isEmpty(text) -> {
                    toast("发送内容不能为空")
                }
                ServiceRouter.getService(SensitiveWordApi::class.java)
                    .containSensitiveWord(text) -> {
                    toast("包含敏感词")
                }
                else -> {
                    // The ids are added in the order they are found: each channel entry's subSid,
                    // then the subSids of its subChannelList.
                    val sidList = CopyOnWriteArrayList<Long>()
                    ServiceRouter.getService(ChannelInfoListSource::class.java).getChannelInfoList().forEach {
                        sidList.add(it.subSid)
                        it.subChannelList?.forEach {
                            sidList.add(it.subSid)
                        }
                    }

                    Logger.info(TAG,"sendText success -> sidList Size=${sidList.size}")
                    val currentSubSid = ServiceRouter.getService(ChannelApi::class.java).currentSubSid
                    // 避免特殊场合 sidList 为空导致发不出消息。
                    if (!sidList.contains(currentSubSid) && currentSubSid != 0L) {
                        sidList.add(currentSubSid)
                    }
                    if (sidList.size > 0) {
                        // 消息扩展，指定消息来源
                        val extendMap = HashMap<Int, Any>()
                        // The map travels with the request as its extension data.
                        extendMap[8] = DartsApi.getDartsNullable(
                            GalraTraApi::class.java
                        ).getAppBroadcastLogotype()
                        val cacheLoginUserInfo =
                            DartsApi.getDartsNullable(UserInfoService::class.java)
                                .getCacheUserInfo(LoginHelper.getUid())
                        // Without cached info for the logged-in uid there is no nick to send, so
                        // the request is skipped and only an error is logged, with no toast for
                        // the user.
                        if (cacheLoginUserInfo != null) {
                            // 发送文本消息
                            SessionHolder.provide()
                                .reqSendBroadcastText(
                                    text,
                                    999L,
                                    cacheLoginUserInfo.nick,
                                    sidList.toLongArray(),
                                    extendMap
                                )
                        } else {
                            Logger.error(TAG, "cacheLoginUserInfo is null !!!")
                        }
                    } else {
                        // This branch is reached only when the channel list yields no ids and the
                        // current subSid is 0.
                        toast("当前子频道列表为0，请稍后尝试")
                    }
                }

            }
        }
    }

}
