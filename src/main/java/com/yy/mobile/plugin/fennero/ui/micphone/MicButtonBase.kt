/*
 * Acts as the mic-open state: closing the mic or losing permission swaps in a factory-built state
 * around the same button, while another open event keeps this instance.
 */
package com.yy.mobile.plugin.fennero.ui.micphone

import com.yy.mobile.util.log.Logger

/*麦克风打开状态下的按钮处理*/
abstract class MicButtonBase<Button>(micBtn: Button, factory: MicButtonFactory<Button>) : MicButton<Button>(micBtn, factory) {
    //关闭解麦
    override fun onMicClosed(): MicButton<Button> {
        Logger.info("MicState", "MicOpenState onMicClosed")
        // The same wrapped button is passed on, so only the object handling events changes.
        return factory.createCloseButton(micButton)
    }

    override fun onMicOpen(): MicButton<Button> {
        Logger.info("MicState", "MicOpenState onMicOpen")
        return this
    }

    override fun onPermissionChanged(hasPower: Boolean): MicButton<Button> {
        Logger.info("MicState", "MicOpenState onPermissionChanged hasPower:$hasPower")
        //没有权限，变为禁用态
        if (!hasPower) {
            return factory.createNoPowerButton(micButton)
        }
        return this
    }


}
