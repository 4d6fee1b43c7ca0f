/*
 * Contract for getting the popup component class that displays media.
 */
package com.yy.mobile.plugin.fennero.ui.display

import com.yy.mobile.ui.basicchanneltemplate.component.PopupComponent

interface MediaDisplayProvider {
    fun getMediaDisplayClz(): Class<out PopupComponent>
}
