/*
 * Holds the mark-read call's ApiResult, which may be null.
 */
package com.yy.mobile.plugin.fennero.core.ugcliveroom.entity

import androidx.annotation.Keep

import com.duowan.mobile.dispatcher.model.ApiResult

@Keep
data class MarkRedDotReadResp(
    var result: ApiResult?
)
