/*
 * Holds the room query result as a nullable list of per-user wrappers.
 */
package com.yy.mobile.plugin.fennero.core.voicechanger.entity

import androidx.annotation.Keep

import com.yy.core.room.protocol.BaseEntity
import com.yy.mobile.util.DontProguardClass

@Keep
@DontProguardClass
class QueryRoomVoiceChangerListResp(
    val data: List<UserVoiceChangerWrapper>?
) : BaseEntity()
