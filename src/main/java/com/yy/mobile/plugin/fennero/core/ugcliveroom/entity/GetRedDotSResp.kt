/*
 * Holds a red dot query result and its unread module ids.
 */
package com.yy.mobile.plugin.fennero.core.ugcliveroom.entity

import androidx.annotation.Keep

import com.duowan.mobile.dispatcher.model.ApiResult

@Keep
data class GetRedDotSResp(
    var result: ApiResult,
    var unreadModules: MutableList<Int>
)
