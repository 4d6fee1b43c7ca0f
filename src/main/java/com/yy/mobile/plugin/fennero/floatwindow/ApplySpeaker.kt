/*
 * Passes one speaker update to the speaking adapter; a null speaker is logged and ignored.
 */
package com.yy.mobile.plugin.fennero.floatwindow

import speaker.SpeakerInfo
import com.yy.mobile.util.log.XLog

suspend internal fun FloatWindowPanel.applySpeaker(speaker: SpeakerInfo?) {
    XLog.debug("FloatWindowPanel", "update speaker:$speaker")
    speaker?.let { speakingAdapter.updateSpeaker(it) }
}
