package com.yy.mobile.plugin.fennero.core.guide

import com.example.configcenter.Publess
import com.yy.mobile.util.log.Logger

/**
 * 送礼引导：插件启动时拉取送礼引导配置（开关、延迟、文案）并保存
 */
object GuideManager {
    private const val TAG = "GuideManager"

    /** 最近一次拉到的配置，拉到之前为 null */
    @Volatile
    var sendGiftGuideConfig: SendGiftGuideConfig? = null
        private set

    fun init() {
        Publess.of(SendGiftGuideConfig::class.java).pull()
            .subscribe({
                Logger.info(TAG, "send gift guide config $it")
                sendGiftGuideConfig = it
            }, {
                Logger.error(TAG, "pull send gift guide config error", it)
            })
    }
}
