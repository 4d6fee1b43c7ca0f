/*
 * Stores a cover URL on an image view, loading the image only when the panel isn't draggable.
 */
package com.yy.mobile.plugin.fennero.floatwindow

import android.widget.ImageView
import com.yy.mobile.util.log.XLog
import com.yy.peiwan.util.KtExtentionsUtil

suspend internal fun FloatWindowPanel.updateCover(img: ImageView, coverUrl: String?) {
    XLog.debug("FloatWindowPanel", "coverUrl:$coverUrl")
    // Tagged even when loading is skipped.
    img.setTag(coverUrl)
    if (panelState.isDraggable().not()) {
        // loadImage is declared inside the KtExtentionsUtil object
        with(KtExtentionsUtil) { img.loadImage(coverUrl) }
    }
}
