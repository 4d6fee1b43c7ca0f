/*
 * Task center entry config: a nullable data block holding the SVGA for unclaimed rewards.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.task.config

import androidx.annotation.Keep

/**
 * 任务中心入口配置（配置中心下发）
 */
@Keep
class EntryConfig {
    var data: Data? = null

    @Keep
    class Data {
        /** 有奖励未领取时按钮播放的 SVGA */
        var unclaimedSvga: String? = null

        override fun toString(): String = "Data(unclaimedSvga=$unclaimedSvga)"
    }

    /**
     * Prints the nested Data through its own toString.
     */
    override fun toString(): String = "EntryConfig(data=$data)"
}
