/*
 * Handles the buttons of an OK/cancel dialog. On OK, a logged-in user is sent to the bind-phone
 * page through the BindPhoneNavigator service, which is imported as CommonAuthUnicastEventArgs. A
 * logged-out user gets the processor's login dialog instead, and cancel does nothing.
 */
package com.yy.mobile.plugin.fennero.core.room

import com.yy.peiwan.baseui.widget.callback.DialogCallbacks
import androidx.fragment.app.FragmentActivity
import com.yy.mobile.bizmodel.login.LoginHelper
import navigation.BindPhoneNavigator as CommonAuthUnicastEventArgs
import ServiceLocator2.ServiceLocator

class SendMsgResOkCancelListener internal constructor(
    private val activity: FragmentActivity,
    private val processor: ChannelMessageProcessor
) : DialogCallbacks.OkCancelListener {

    override fun onOk() {
        if (LoginHelper.isLogin()) {
            // If ServiceLocator returns null, the ?. call skips navigation and OK has no effect.
            ServiceLocator.getService(
                CommonAuthUnicastEventArgs::class.java
            )?.toBindPhoneNumPage(activity, 0)
        } else {
            processor.showLoginDialogFor(activity)
        }
    }

    override fun onCancel() {

    }
}
