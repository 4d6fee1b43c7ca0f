/*
 * The disabled state of OpenCloseMicButton. On creation it shows the button with a
 * lost-mic-permission icon. After a login check, a click shows a toast explaining why speaking is
 * blocked, chosen by the current channel's speak mode. In MicQueue mode, the text also depends on
 * whether the current channel info reports isControlMic. When no mobile channel info is available,
 * nothing is shown.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons

import android.view.View

import com.yy.core.auth.LoginChecker
import com.yy.core.channel.MobileChannelInfo
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.base.ChannelBottomButtonBase
import com.yy.mobile.plugin.fennero.ui.micphone.MicDisableState
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import ServiceLocator2.ServiceLocator
import user.ChannelInfoProvider

class MicButtonDisableState(micBtn: OpenCloseMicButton, factory: OpenCloseMicButtonFactory) : MicDisableState<OpenCloseMicButton>(micBtn, factory) {

    init {
        getButton().visibility = View.VISIBLE
       (getButton() as ChannelBottomButtonBase).buttonImageView.visibility=View.VISIBLE
        (getButton() as ChannelBottomButtonBase).buttonImageView.setImageResource(R.drawable.ico_btbar_mic_loss_permission)
    }

    override fun onClick(view: View) {
        Logger.info("OpenCloseMicButton", "MicButtonDisableState onClick")

        LoginChecker.checkLogin {
            val channelInfo = ServiceLocator.getForList(ChannelInfoProvider::class.java)?.getCurrentMobileChannelInfo()
            // A null provider or channel info skips the toast entirely.
            channelInfo?.let { mobileChannelInfo ->
                when (mobileChannelInfo.speakModal) {
                    MobileChannelInfo.SpeakModal.MicQueue -> {
                        val isManagerControlMic =
                            ServiceLocator.getForList(ChannelInfoProvider::class.java)?.getCurrentChannelInfo()?.isControlMic ?: false
                        val managerDesc = if (isManagerControlMic) {
                            "管理员控麦中，暂时不可以开麦发言"
                        } else {
                            "当前不可语音发言，仅首麦和管理员可发言"
                        }
                        ToastUtil.show(managerDesc)
                    }
                    MobileChannelInfo.SpeakModal.Free -> {
                        ToastUtil.show("你已经被管理员禁止说话")
                    }
                    MobileChannelInfo.SpeakModal.Chair -> {
                        ToastUtil.show("当前不可语音发言，仅频道管理者可发言")
                    }
                    else -> Unit
                }
            }

        }
    }
}
