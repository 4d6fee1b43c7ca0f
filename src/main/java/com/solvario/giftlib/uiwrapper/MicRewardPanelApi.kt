/*
 * Declares controls for picking a target uid, showing all mic entries, enabling all-mic support
 * and fetching the MicRewardListView, which may be null.
 */
package com.solvario.giftlib.uiwrapper

import com.yy.mobile.plugin.fennero.ui.components.gift.quadelio.micreward.MicRewardListView

interface MicRewardPanelApi {

    /**
     * 选择某个麦位
     */
    fun selectTargetUid(targetUid: Long)

    /**
     * 设置麦位列表全部可见
     */
    fun setAllMicViewVisible(visible: Boolean)

    /**
     * 是否支持全麦
     */
    fun setSupportAllMic(supportAllMic: Boolean)

    /**
     * 获取列表view
     */
    fun getMicListView(): MicRewardListView?




}
