/*
 * Holds helpers for channel messaging: a comparator that orders mentions by descending start
 * offset, and a confirm/cancel dialog callback. On confirm, the callback sends a user without a
 * bound phone number to the bind-phone page and otherwise opens login through showLoginDialogFor.
 * Each callback logs its call first.
 */
package com.yy.mobile.plugin.fennero.core.room

import com.yy.peiwan.baseui.widget.callback.DialogCallbacks
import navigation.BindPhoneNavigator
import ServiceLocator2.ServiceLocator
import androidx.fragment.app.FragmentActivity
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.bizmodel.login.LoginManager
import com.yy.mobile.plugin.fennero.core.entity.YoMentionUser
import com.yy.mobile.ylink.bridge.coreapi.DreamerNavigationUtilApi

class ChannelMessageProcessor {

    // Orders mentions by start position, latest first.
    class MentionStartComparator : Comparator<YoMentionUser> {
        override fun compare(o1: YoMentionUser, o2: YoMentionUser): Int {
            LogInjectManager.info(
                "Inject_ChannelMessageProcessor\$replaceAtUsersFromBack\$\$inlined\$sortedByDescending\$1",
                arrayOf<Any?>("compare", o1, o2)
            )
            // The arguments are swapped so a larger start sorts first: starts 3, 10 and 7 come out
            // as 10, 7, 3. Equal starts compare as 0.
            return compareValues(o2.start, o1.start)
        }

    }

    class BindPhoneDialogListener(
        private val activity: FragmentActivity,
        private val processor: ChannelMessageProcessor,
    ) : DialogCallbacks.ConfirmCancelCallback {
        override fun onOk() {
            LogInjectManager.info(
                "Inject_ChannelMessageProcessor\$handleSendMsgResEvent\$1",
                arrayOf<Any?>("onOk")
            )
            // Binding a phone comes first, and login is offered only once a phone is bound; if no
            // BindPhoneNavigator is found, the ?. call skips navigation.
            if (!LoginManager.hasBindPhoneNum()) {
                ServiceLocator.get(BindPhoneNavigator::class.java)
                    ?.toBindPhoneNumPage(activity, 0)
            } else {
                processor.showLoginDialogFor(activity)
            }
        }

        /**
         * Cancel only logs; nothing is navigated.
         */
        override fun onCancel() {
            LogInjectManager.info(
                "Inject_ChannelMessageProcessor\$handleSendMsgResEvent\$1",
                arrayOf<Any?>("onCancel")
            )
        }
    }

    /**
     * Opens the login page; without a registered navigation service nothing happens.
     */
    fun showLoginDialogFor(activity: FragmentActivity) {
        ServiceLocator.get(DreamerNavigationUtilApi::class.java)?.toLogin(activity, false, false)
    }
}
