package com.yy.mobile.plugin.fennero.ui.components.welnonia

import ConfigModule.ConfigService as ApmConfigProvider
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.plugin.fennero.ui.data.EnterShowData

private const val TAG = "WelnoNiaChannelModel"

// An enter effect is shown only when the audit config allows it, the platform is supported and the broadcast succeeded.
fun EnterShowData.isEnable() = DartsApi.getDartsNullable(ApmConfigProvider::class.java)?.getZWAuditConfig()?.isChannelWelnoNiaEnable == true && isSupportPlatform() && isSuccess
