package com.yy.mobile.plugin.fennero.core.managertools

import androidx.annotation.Keep

import com.yy.mobile.repository.BaseDataEntity

/**
 * 房间管理工具（广播、活跃等级等）的查询结果，data 为 [RoomTelriToInfo]
 */
@Keep
class RoomTelriToRsp : BaseDataEntity<RoomTelriToInfo>()
