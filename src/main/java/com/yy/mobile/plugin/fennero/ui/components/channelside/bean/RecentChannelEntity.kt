/*
 * Wraps a list of RecentChannel values in a BaseEntity so it can be carried as one payload.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelside.bean

import androidx.annotation.Keep

import com.yy.core.room.protocol.BaseEntity
import com.yy.mobile.util.DontProguardClass

@DontProguardClass
@Keep
data class RecentChannelEntity(
    var data: List<RecentChannel>
) : BaseEntity()
