/*
 * Acts as the mic-closed state: an open event moves to the factory's open state, losing permission
 * moves to the no-permission state, and repeat close events keep this instance.
 */
package com.yy.mobile.plugin.fennero.ui.micphone

import com.yy.mobile.util.log.Logger

/**
 * desc: 麦克风关闭状态下的按钮屏蔽处理
 */
abstract class MicToggleButton<Button>(micBtn: Button, factory: MicButtonFactory<Button>) : MicButton<Button>(micBtn, factory) {
    override fun onMicClosed(): MicButton<Button> {
        Logger.info("MicState", "MicButtonCloseState onMicClosed")
        return this
    }

    override fun onMicOpen(): MicButton<Button> {
        Logger.info("MicState", "MicButtonCloseState onMicOpen")
        return factory.createOpenButton(micButton)
    }

    override fun onPermissionChanged(hasPower: Boolean): MicButton<Button> {
        Logger.info("MicState", "MicButtonCloseState onPermissionChanged hasPower:$hasPower")
        if (!hasPower) {
            //失去权限后，变成不可点击样式
            return factory.createNoPowerButton(micButton)
        }
        // With hasPower true nothing changes, since a closed mic that still has permission is
        // already this state.
        return this
    }


}
