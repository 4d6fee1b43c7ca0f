/*
 * Logs an orientation change and forwards the landscape flag to notifyOrientationChanged.
 */
package com.yy.mobile.plugin.fennero.floatwindow

import com.yy.mobile.util.log.XLog

internal suspend fun FloatWindowPanel.applyOrientation(isLandscape: Boolean) {
    XLog.debug("FloatWindowPanel", "isLandscape:$isLandscape")
    notifyOrientationChanged(isLandscape)
}
