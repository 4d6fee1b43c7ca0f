/*
 * Decides whether an entry record's effect should show, combining a remote audit switch with the
 * record's own platform and success checks.
 */
package com.yy.mobile.plugin.fennero.ui.components.welnonia

import ConfigModule.ConfigService
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.plugin.fennero.ui.data.EnterShowData

private const val DEBUG = false

private const val TAG = "WelnoNiaChannelModel"

/**
 * 是否开启入场
 * */
fun EnterShowData.isEffectEnabled(): Boolean {
    LogInjectManager.info("Inject_WelnoNiaChannelModelKt", "isEnable", this)
    val configService =
        DartsApi.getDartsNullable(ConfigService::class.java) as? ConfigService

    // A missing ConfigService or audit config yields false, so the effect stays off.
    val effectEnable = configService?.getZWAuditConfig()?.isChannelWelnoNiaEnable == true

    return effectEnable && isSupportPlatform() && isSuccess()
}
