package com.yy.mobile.plugin.fennero.ui.money.item

import androidx.annotation.Keep

/**
 * @param startTime         开始时间
 * @param endTime           结束时间
 * @param limitCount        限购数量
 * @param issueCount        已发放数量
 * @param propId            道具id
 * @param propName          道具名称
 * @param propCount         道具数量
 * @param secondPropId      第二道具id
 * @param secondPropName    第二道具名称
 * @param secondPropCount   第二道具数量
 * @param secondPropDirectIssue 第二道具是否直接发放
 * @param days              天数
 * @param presentAmount     赠送数量
 * @param showId            展示ID
 * @param showDays          展示天数
 * @param chickenTeammateAmount     吃鸡队友数量
 */
@Keep
data class InfoListItem(
    var startTime: String,
    var endTime: String,
    var limitCount: Int,
    var issueCount: Int,
    var propId: Long,
    var propName: String?,
    var propCount: Int,
    var secondPropId: Long,
    var secondPropName: String?,
    var secondPropCount: Int,
    var secondPropDirectIssue: Boolean,
    var days: Int,
    var presentAmount: Int,
    var showId: Int,
    var showDays: Int,
    var chickenTeammateAmount: Int
)
