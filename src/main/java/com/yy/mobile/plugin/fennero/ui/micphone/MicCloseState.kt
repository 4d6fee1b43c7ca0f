/*
 * Closed-microphone state of a state machine. Each event handler logs, then returns the next
 * state: either itself, or a new state that the factory builds around the same button. Callers
 * must therefore replace their current state with the returned value.
 */
package com.yy.mobile.plugin.fennero.ui.micphone

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.util.log.Logger

abstract class MicCloseState<Button>(micBtn:Button, factory: MicButtonFactory<Button>):MicState<Button>(micBtn,factory){

    override fun onMicOpen(): MicState<Button> {
        LogInjectManager.info("Inject_MicCloseState","onMicOpen")
        Logger.d("MicState" , "MicButtonCloseState onMicOpen")
        // Opening moves to the open state, keeping this button.
        return getFactory().createOpenButton(getButton())
    }

    override fun onMicClosed(): MicState<Button> {
        LogInjectManager.info("Inject_MicCloseState","onMicClosed")
        Logger.d("MicState" , "MicButtonCloseState onMicClosed")
        return this
    }

    override fun onPermissionChanged(hasPower: Boolean): MicState<Button> {
        LogInjectManager.info("Inject_MicCloseState","onPermissionChanged",hasPower)
        Logger.d("MicState" , "MicButtonCloseState onPermissionChanged hasPower:$hasPower")
        // With permission the mic stays closed; without it, the state moves to no-power.
        return if (hasPower){
            return this
        }else{
            getFactory().createNoPowerButton(getButton())
        }
    }


}
