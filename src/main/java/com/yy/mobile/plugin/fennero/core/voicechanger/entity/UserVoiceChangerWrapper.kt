/*
 * Pairs a user id with the voice changer option reported for that user; either may be null.
 */
package com.yy.mobile.plugin.fennero.core.voicechanger.entity

import androidx.annotation.Keep

import com.yy.mobile.util.DontProguardClass

@Keep
@DontProguardClass
data class UserVoiceChangerWrapper(
    val uid: Long?,
    val voiceChanger: VoiceChangerOptionsItem?
)
