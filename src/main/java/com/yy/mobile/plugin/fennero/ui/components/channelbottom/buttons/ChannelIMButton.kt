/*
 * Private message button in the channel bottom bar: it sets its icon and, on tap, reports event
 * "0004". Once the login check runs its lambda, it opens the message list dialog through
 * DreamerNavigationUtilApi with this view's context.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons

import ServiceLocator2.ServiceLocator
import android.content.Context
import android.util.AttributeSet
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.core.auth.LoginChecker
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.base.ChannelBottomButtonBase
import com.yy.mobile.ylink.bridge.coreapi.DreamerNavigationUtilApi

/**
 * 頻道底部-私信按鈕
 */

class ChannelIMButton @JvmOverloads constructor(context: Context, attributeset: AttributeSet? = null, defStyleAttr: Int = 0) : ChannelBottomButtonBase(context, attributeset, defStyleAttr) {

    init {
        buttonImageView.setImageResource(R.drawable.icon_more_im)
    }

    override fun onButtonClick() {
        LogInjectManager.info("Inject_ChannelIMButton", "onClick")
        WellatoReporter.reportEvent10716("0004")
        LoginChecker.tryAfterLogin({
            LogInjectManager.info("Inject_ChannelIMButton\$onClick\$1", "invoke")
            ServiceLocator.get(DreamerNavigationUtilApi::class.java).toMessageListDialog(context)
        }, "10716_0004")
    }
}
