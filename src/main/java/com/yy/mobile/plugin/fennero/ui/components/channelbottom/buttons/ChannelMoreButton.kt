/*
 * A bottom-bar "more" button that, once the login check lets a click through, opens the channel
 * bottom menu through the IChannelBottomSheetApi fetched from CoreApiManager, then reports the
 * click. Its init block shows the base class's image view with the more icon and sets
 * accessibility descriptions on the image and the button.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.View

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.core.auth.LoginChecker
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.api.IChannelBottomSheetApi
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.base.ChannelBottomButtonBase
import com.yy.mobile.util.log.Logger
import com.yy.mobile.ylink.bridge.CoreApiManager

class ChannelMoreButton @JvmOverloads constructor(context: Context, private val fragmentManager: FragmentManager, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ChannelBottomButtonBase(context, attrs, defStyleAttr) {

    override fun onButtonClick() {
        LogInjectManager.info("Inject_ChannelMoreButton", "onClick")
        Logger.d("ChannelMoreButton", "onClick")
        LoginChecker.checkLogin({
            LogInjectManager.info("Inject_ChannelMoreButton\$onClick\$1", "invoke")
            // When the view's own context is a FragmentActivity, that activity's
            // supportFragmentManager hosts the menu and the constructor's fragmentManager goes
            // unused. Only otherwise is the passed fragmentManager used. Each path passes a new
            // empty Bundle.
            if (context is FragmentActivity) {
                val activity = context as FragmentActivity
                CoreApiManager.getInstance().getApi<IChannelBottomSheetApi>(IChannelBottomSheetApi::class.java)
                        .showBottomMenuComponent(activity, activity.supportFragmentManager, Bundle())
            } else {
                CoreApiManager.getInstance().getApi<IChannelBottomSheetApi>(IChannelBottomSheetApi::class.java)
                        .showBottomMenuComponent(context, fragmentManager, Bundle())
            }
        }, "10728_0010")
        // This call sits outside the login callback, so it is reached on every click after
        // checkLogin returns, whether or not the check let the menu open.
        WellatoReporter.reportClick("0010")
    }

    init {
        buttonImageView.visibility = View.VISIBLE
        buttonImageView.contentDescription = "live_bottom_more"
        buttonImageView.setImageResource(R.drawable.ic_btbar_mic_more)
        contentDescription = "des_view_room_bottom_more"
    }
}
