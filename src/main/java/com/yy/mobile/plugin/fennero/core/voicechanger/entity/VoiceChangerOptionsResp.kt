/*
 * Wraps the options query result as a nullable list of typed option groups.
 */
package com.yy.mobile.plugin.fennero.core.voicechanger.entity

import androidx.annotation.Keep

import com.yy.core.room.protocol.BaseEntity
import com.yy.mobile.util.DontProguardClass

@Keep
@DontProguardClass
class VoiceChangerOptionsResp(
    val data: List<VoiceChangerOptions>?
) : BaseEntity()
