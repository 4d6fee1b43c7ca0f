/*
 * Replaces the speaking adapter's speakers with the given list; null or empty input clears it by
 * passing emptyList().
 */
package com.yy.mobile.plugin.fennero.floatwindow

import speaker.SpeakerInfo
import com.yy.mobile.util.log.XLog

suspend internal fun FloatWindowPanel.updateSpeakingList(l: List<SpeakerInfo>?) {
    XLog.debug("FloatWindowPanel", "speaking list:${l?.size}")
    l?.takeIf { it.isEmpty().not() }?.let {
        speakingAdapter.setSpeakers(it)
    } ?: speakingAdapter.setSpeakers(emptyList())
}
