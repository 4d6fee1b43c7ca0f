package com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons

import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.ui.micphone.MicButtonFactory
import com.yy.mobile.plugin.fennero.ui.micphone.MicState
import app.ixridor.GalraTraApi
import ServiceLocator2.ServiceLocator

public class OpenCloseMicButtonFactory : MicButtonFactory<OpenCloseMicButton> {

    override fun createCloseButton(button: OpenCloseMicButton): MicState<OpenCloseMicButton> {
        return MicButtonCloseState(button, this)
    }

    /**
     * Without mic permission the button is either hidden or shown disabled, depending on
     * shouldHideButton().
     */
    override fun createNoPowerButton(button: OpenCloseMicButton): MicState<OpenCloseMicButton> {
        return if (shouldHideButton()) {
            MicButtonHideState(button, this)
        } else {
            MicButtonDisableState(button, this)
        }
    }

    override fun createOpenButton(button: OpenCloseMicButton): MicState<OpenCloseMicButton> {
        return MicButtonOpenState(button, this)
    }

    companion object {

        /**
         * Hides when the GalraTraApi flag is on, or when the room is known not to be a PC basic
         * room. A missing GalraTraApi counts as the flag being off. A missing ITemplateManager
         * gives null == false, which is false, so then only the flag decides.
         */
        fun shouldHideButton(): Boolean {
            val isHideNoPowerCallBackOn =
                DartsApi.getDartsNullable(GalraTraApi::class.java)?.isHideMicButtonWhenLossPermission()
                    ?: false
            return isHideNoPowerCallBackOn ||
                ServiceLocator.getService(ITemplateManager::class.java)?.isPcDorlaNia() == false
        }
    }
}
