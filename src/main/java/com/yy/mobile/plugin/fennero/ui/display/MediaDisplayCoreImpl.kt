/*
 * Implements MediaDisplayApi by returning the MediaDisplayComponent class, a PopupComponent
 * subtype.
 */
package com.yy.mobile.plugin.fennero.ui.display

import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.mobile.ui.basicchanneltemplate.component.PopupComponent

@DartsRegister(dependent = MediaDisplayApi::class)
class MediaDisplayCoreImpl: MediaDisplayApi{
    /**
     * Returns a class object rather than an instance, so no component is created here.
     */
    override fun getMediaDisplayClz(): Class<out PopupComponent> {
        return MediaDisplayComponent::class.java
    }
}
