/*
 * Callback for a dialog offering real-name authentication before joining. Both buttons leave the
 * channel when shouldLeaveChannel is set and then release the presenter's join state. Cancel first
 * shows a join-failed toast, while OK opens real-name authentication through the photo service
 * using the component's context. Nothing happens if the presenter has been collected.
 */
package com.yy.mobile.plugin.fennero.ui.presenter.channel

import com.yy.peiwan.baseui.widget.callback.DialogCallbacks
import camera.CameraTakePhotoApi as PhotoPicker
import channel.ChannelService
import ServiceLocator2.ServiceLocator
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.ui.basicchanneltemplate.component.Component
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import java.lang.ref.WeakReference

class RealNameOkCancelListener(
    private val weakPresenter: WeakReference<ChannelCompatPresenter?>,
    private val shouldLeaveChannel: Boolean
) :
    DialogCallbacks.ConfirmCancelCallback {
    override fun onCancel() {
        LogInjectManager.info("Inject_ChannelCompatPresenter\$realNameOkCancelListener\$1", arrayOf<Any?>("onCancel"))
        weakPresenter.get()?.let { presenter ->
            ToastUtil.show(presenter.getResourceString(R.string.str_join_room_fail))
            if (shouldLeaveChannel) {
                ServiceLocator.get(ChannelService::class.java)?.leaveChannel()
            }
            presenter.releaseJoinState()
        }
    }

    override fun onOk() {
        LogInjectManager.info("Inject_ChannelCompatPresenter\$realNameOkCancelListener\$1", arrayOf<Any?>("onOk"))
        weakPresenter.get()?.let { presenter ->
            if (shouldLeaveChannel) {
                ServiceLocator.get(ChannelService::class.java)?.leaveChannel()
            }
            ServiceLocator.get(PhotoPicker::class.java)
                ?.toRealNameAuth((presenter.component as Component<*, *>).context)
            presenter.releaseJoinState()
        }
    }

}
