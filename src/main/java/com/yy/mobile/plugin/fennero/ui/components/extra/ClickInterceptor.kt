package com.yy.mobile.plugin.fennero.ui.components.extra

import test.dreamer.mobile.pendantview.PendantInfo

/**
 * A pendant provider that handles a pendant tap itself: returning true consumes the tap, so the
 * presenter sends no click report.
 */
interface ClickInterceptor {
    fun interceptClick(position: Int, pendant: PendantInfo): Boolean
}
