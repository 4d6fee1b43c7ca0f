/*
 * Channel top bar variant whose title never responds to clicks, because canTitleClick logs and
 * then always returns false.
 */
package com.yy.dreamer.dorlania.ui.component

import android.annotation.SuppressLint

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.plugin.fennero.ui.components.channeltop.ChannelTopComponent

@SuppressLint("CheckResult")
class DorlaNiaTopComponent : ChannelTopComponent() {

    override fun canTitleClick(): Boolean {
        LogInjectManager.info("Inject_DorlaNiaTopComponent", "canTitleClick")
        return false
    }
}
