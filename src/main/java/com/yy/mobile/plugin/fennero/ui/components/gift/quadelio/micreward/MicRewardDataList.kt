package com.yy.mobile.plugin.fennero.ui.components.gift.quadelio.micreward

/**
 * 麦位数据列表
 */
class MicRewardDataList(
    val list: List<MicRewardData>
)
