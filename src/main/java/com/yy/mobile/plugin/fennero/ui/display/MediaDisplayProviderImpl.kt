/*
 * Returns MediaDisplayComponent as the media display popup, registered through DartsRegister under
 * the MediaDisplayProvider interface.
 */
package com.yy.mobile.plugin.fennero.ui.display

import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.mobile.ui.basicchanneltemplate.component.PopupComponent

@DartsRegister(dependent = MediaDisplayProvider::class)
class MediaDisplayProviderImpl : MediaDisplayProvider {
    override fun getMediaDisplayClz(): Class<out PopupComponent> {
        return MediaDisplayComponent::class.java
    }
}
