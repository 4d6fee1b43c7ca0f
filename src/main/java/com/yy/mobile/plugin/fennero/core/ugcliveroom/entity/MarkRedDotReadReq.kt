/*
 * Carries the single module id to mark as read.
 */
package com.yy.mobile.plugin.fennero.core.ugcliveroom.entity

import androidx.annotation.Keep

@Keep
data class MarkRedDotReadReq(
    var moduleId: Int
)
