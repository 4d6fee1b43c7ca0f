/*
 * Decides for each entry-show item whether this component may play it. A remote audit switch must
 * be on, and then the platform and success checks must pass.
 */
package com.yy.mobile.plugin.fennero.ui.components.welnonia

import ConfigModule.ConfigService as PerformanceService

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.plugin.fennero.ui.data.EnterShowData
import com.yy.mobile.plugin.fennero.ui.data.ExtData

private const val TAG = "WelnoNiaSession"

/**
 * 横幅是否可播放
 * 这里处理组件特有的单个横幅过滤。
 */
fun EnterShowData.isEnable(): Boolean {
    LogInjectManager.info("Inject_WelnoNiaChannelModelKt", arrayOf<Any?>("isEnable", this))

    // A missing config service or field counts as disabled, because only an explicit true passes.
    if (DartsApi.getDartsNullable(PerformanceService::class.java)
            ?.zwAuditConfig
            ?.isChannelWelnoNiaEnable != true
    ) {
        return false
    }

    return isSupportPlatform() && isSuccess
}

fun isNormalEnterShow(extData: ExtData?): Boolean {
    LogInjectManager.info("Inject_WelnoNiaChannelModelKt", arrayOf<Any?>("isNormalEnterShow", extData))
    // Null extData gives false.
    return extData?.isBigShow == false
}
