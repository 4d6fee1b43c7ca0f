/*
 * Inflates the cloud-game button layout into a horizontal, centred ISmartView. On click it posts a
 * GameUiFromEventArgs on the shared EventBus instead of acting itself, so whatever subscribes to
 * that event decides what happens.
 */
package com.yy.mobile.plugin.fennero.ui.components.extra.button

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.EventBus
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.ui.widget.marqueelayout.ISmartView
import com.yy.peiwan.util.KtExtentionsUtil
import channel.ui.event.GameUiFromEventArgs

class PlayZennoRioButton(context: Context?) : ISmartView(context) {
    override fun getViewTag(): String {
        LogInjectManager.info("Inject_PlayZennoRioButton", "getViewTag")
        return tag
    }

    private val tag = PlayZennoRioButton::class.java.simpleName

    override fun onCreate() {
        LogInjectManager.info("Inject_PlayZennoRioButton", "onCreate")
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        LayoutInflater.from(context).inflate(R.layout.widget_play_cloud_game_btn, this)
        setUpView()
    }

    private fun setUpView() {
        LogInjectManager.info("Inject_PlayZennoRioButton", "setUpView")
        // The listener is set on the whole view, with 800 as the throttle interval.
        KtExtentionsUtil.setThrottleClickListener(this, 800) {
            LogInjectManager.info("Inject_PlayZennoRioButton\$setUpView\$1", "invoke")
            // A fresh event with no fields set is posted on each accepted click.
            EventBus.getInstance().post(GameUiFromEventArgs())
        }
    }


}
