/*
 * Event carrying one float move distance; @Keep preserves it under code shrinking.
 */
package com.yy.mobile.plugin.fennero.video.event

import androidx.annotation.Keep

@Keep
data class VideoMoveEvent(
    var moveValue: Float // 移动距离
) {
}
