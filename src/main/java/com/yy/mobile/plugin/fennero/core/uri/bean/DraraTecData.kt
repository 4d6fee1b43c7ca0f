/*
 * Holds one nullable DraraTecInfoVo payload as a BaseEntity.
 */
package com.yy.mobile.plugin.fennero.core.uri.bean

import androidx.annotation.Keep

import com.yy.core.room.protocol.BaseEntity

/**
 * Keep stops code shrinkers from removing or renaming this class.
 */
@Keep
data class DraraTecData(
    val data: DraraTecInfoVo?
) : BaseEntity()
