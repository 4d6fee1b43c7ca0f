/*
 * Translates a numeric stream type into an audio publish mode, and collapses four publishing flags
 * into the single active mode to report.
 */
package com.yy.mobile.plugin.fennero.core.media

fun audioModeOfStreamType(streamType: Int): AudioPublishMode? {
    com.baidu.yy.mobile.pandora.base.LogInjectManager.info("Inject_RoomTypeAudioPublishCoordinatorKt", "audioModeOfStreamType", streamType)
    // stream type 1 is plain audio, 3 is group audio
    return when (streamType) {
        1 -> AudioPublishMode.AUDIO
        3 -> AudioPublishMode.GROUP
        else -> null
    }
}

fun resolveActiveAudioPublishMode(
    videoPublishing: Boolean,
    vaPublishing: Boolean,
    audioPublishing: Boolean,
    groupPublishing: Boolean
): ActiveAudioPublishMode {
    com.baidu.yy.mobile.pandora.base.LogInjectManager.info("Inject_RoomTypeAudioPublishCoordinatorKt", "resolveActiveAudioPublishMode", videoPublishing, vaPublishing, audioPublishing, groupPublishing)
    // Flags are tested in a fixed priority and the first true one wins: video plus group yields
    // VIDEO, group plus va yields GROUP, and VA needs the other three false.
    return when {
        videoPublishing -> ActiveAudioPublishMode.VIDEO
        audioPublishing -> ActiveAudioPublishMode.AUDIO
        groupPublishing -> ActiveAudioPublishMode.GROUP
        vaPublishing -> ActiveAudioPublishMode.VA
        else -> ActiveAudioPublishMode.NONE
    }
}
