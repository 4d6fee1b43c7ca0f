package com.yy.mobile.plugin.fennero.core.ugcliveroom.entity

import androidx.annotation.Keep

import com.duowan.mobile.dispatcher.model.ApiResult

/**
 * 获取 UGC 开关返回实体
 */
@Keep
data class GetUgcLiveSwitchResp(
    var result: ApiResult,
    var ugcLiveSwitch: Boolean
)
