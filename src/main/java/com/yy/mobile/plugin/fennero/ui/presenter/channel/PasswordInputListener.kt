/*
 * Listener for the channel password dialog. Cancel leaves the channel if asked and releases the
 * presenter's join state. Confirm rejects an empty password with a toast and returns false;
 * otherwise it starts a join with the password and returns true. shouldLeaveChannel chooses
 * between a sub-channel join through the join service and a full channel join, with channelInfo
 * supplying the ids. The presenter is held weakly, so each callback does nothing once it is gone.
 */
package com.yy.mobile.plugin.fennero.ui.presenter.channel

import com.yy.peiwan.baseui.widget.callback.DialogCallbacks
import channel.ChannelService
import channeljoin.ChannelJoinService
import app.channel.join.ChannelJoiner
import ServiceLocator2.ServiceLocator
import android.text.TextUtils
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.garvato.core.channel.ChannelInfo
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.DreamerRoomApi as ActionClickCallback
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import java.lang.ref.WeakReference
import java.util.HashMap

class PasswordInputListener(
    private val weakPresenter : WeakReference<ChannelCompatPresenter?>,
    private val shouldLeaveChannel: Boolean,
    private val channelInfo: ChannelInfo?
) : DialogCallbacks.InputDialogListener {
    override fun cancel() {
        LogInjectManager.info("Inject_ChannelCompatPresenter\$passwordInputDialogListener\$1", arrayOf<Any?>("cancel"))
        weakPresenter.get()?.let { presenter ->
            presenter.let {
                // Nothing is left or released when the component's activity is no longer valid.
                if (it.component.checkActivityValid()) {
                    if (shouldLeaveChannel) {
                        ServiceLocator.get(ChannelService::class.java)?.leaveChannel()
                    }
                    it.releaseJoinState()
                }
            }
        }
    }

    override fun confirm(password: String?): Boolean {
        LogInjectManager.info(
            "Inject_ChannelCompatPresenter\$passwordInputDialogListener\$1",
            arrayOf<Any?>("confirm", if (password.isNullOrEmpty()) "" else "***")
        )
        weakPresenter.get()?.let { presenter ->
            if (TextUtils.isEmpty(password)) {
                ToastUtil.show(presenter.getResourceString(R.string.str_password_not_empty_tips))
                return false
            }
            password?.let {
                if (shouldLeaveChannel) {
                    // With a null channelInfo no join starts, yet confirm still returns true.
                    channelInfo?.let {
                        ServiceLocator.get(ChannelJoinService::class.java)?.apply {
                            joinSubChannel(
                                it.topSid,
                                it.subSid,
                                ChannelApi.Factory.get().getTemplateId(),
                                password,
                                ServiceLocator.get(ActionClickCallback::class.java)?.getChannelApiExtendInfo()
                                    ?: hashMapOf()
                            )
                        }
                    }
                } else {
                    val extendInfo: HashMap<String, String?> =
                        ServiceLocator.get(ActionClickCallback::class.java)
                            .getChannelApiExtendInfo()
                    // Marks the extra info so the join carries the password-dialog origin.
                    extendInfo.put("context_from", "pwd")
                    channelInfo?.let {
                        // If either id is 0, the join goes through the presenter. For example,
                        // topSid 123 with subSid 0 uses presenter.joinChannel, while two non-zero
                        // ids go straight to ChannelJoiner with the current template id.
                        if (it.topSid == 0L || it.subSid == 0L) {
                            presenter.joinChannel(password, extendInfo, it.topSid, it.subSid)
                        } else {
                            ServiceLocator.get(ChannelJoiner::class.java).joinChannel(
                                it.topSid,
                                it.subSid,
                                password, ChannelApi.Factory.get().getTemplateId(), extendInfo
                            )
                        }
                    }
                }
                // True is returned whenever the presenter exists and the password is non-empty,
                // whether or not a join was started.
                return@confirm true
            } ?: return@confirm false
        } ?: return false

    }

    override fun onExit() {
        LogInjectManager.info("Inject_ChannelCompatPresenter\$passwordInputDialogListener\$1", arrayOf<Any?>("onExit"))
    }
}
