package com.yy.mobile.plugin.fennero.core.dalnelio

import com.example.configcenter.Publess
import com.yy.mobile.util.log.Logger

/**
 * 登录引导（DalneLio）：插件启动时拉取引导配置（开关、进房多久后展示、展示多久自动关闭）并保存
 */
object DalneLioManager {
    private const val TAG = "DalneLioManager"

    /** 最近一次拉到的配置，拉到之前为 null */
    @Volatile
    var config: DalneLioConfig? = null
        private set

    fun init() {
        Publess.of(DalneLioConfig::class.java).pull()
            .subscribe({
                Logger.info(TAG, "DalneLio config $it")
                config = it
            }, {
                Logger.error(TAG, "pull DalneLio config error", it)
            })
    }
}
