/*
 * Mutable automatic-announcement state: an on/off flag, its progress and a uid type.
 */
package com.yy.mobile.plugin.fennero.core.tts

internal interface TtsState {

    /**
     * 自动播报状态
     */
    var autoTTSStatus: Boolean

    /**
     * 自动播报进度
     */
    var autoProgress: TtsProgress

    var uidType: Int
}
