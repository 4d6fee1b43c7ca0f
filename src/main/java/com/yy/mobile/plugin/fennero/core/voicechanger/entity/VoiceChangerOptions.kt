/*
 * Groups voice changer options under one type id and name, as listed in the options response.
 */
package com.yy.mobile.plugin.fennero.core.voicechanger.entity

import androidx.annotation.Keep

import com.yy.mobile.util.DontProguardClass

@Keep
@DontProguardClass
data class VoiceChangerOptions(
    val typeId: Int?,
    val typeName: String?,
    val voiceChangerList: List<VoiceChangerOptionsItem>?
)
