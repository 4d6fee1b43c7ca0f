/*
 * A bottom-bar button for mic emotions that sets its icon and, on click, reports event "0001" and
 * passes a lambda to LoginChecker that posts a new ChannelMarkerEvent on the default EventBus.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons

import android.content.Context
import android.util.AttributeSet
import app.channel.admin.ChannelMarkerEvent
import com.yy.core.auth.LoginChecker
import com.yy.mobile.EventBus
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.base.ChannelBottomButtonBase

/**
 * @Description: mic表情按钮
 */
class ChannelSeatEmotionButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ChannelBottomButtonBase(context, attrs, defStyleAttr) {

    init {
        buttonImageView.setImageResource(R.drawable.channel_icon_mic_emotion)
    }

    override fun onButtonClick() {
        WellatoReporter.reportEvent10716("0001")
        // The report is made before the login check, so it is counted even if the lambda never
        // runs.
        LoginChecker.checkLogin({ EventBus.getDefault().post(ChannelMarkerEvent()) }, "10716_0001")
    }
}
