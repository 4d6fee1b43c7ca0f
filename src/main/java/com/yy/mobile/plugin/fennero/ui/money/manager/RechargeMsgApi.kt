/*
 * Creates a WeChat open SDK API object from the application context and registers it with the app
 * id from AppConfigProvider. invoke keeps no instance, so each call creates and registers a new
 * one.
 */
package com.yy.mobile.plugin.fennero.ui.money.manager

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.yy.common.util.AppContextHolder
import com.yy.mobile.dreamer.baseapi.common.AppConfigProvider

internal object RechargeMsgApi : Function0<IWXAPI> {
  override fun invoke(): IWXAPI {
    LogInjectManager.info("Inject_RechargeManager\$msgApi\$2", arrayOf("invoke"))
    val msgApi: IWXAPI = WXAPIFactory.createWXAPI(AppContextHolder.get().getContext(), null)
    // 微信分配给app的id
    msgApi.registerApp(AppConfigProvider.get().appId())
    return msgApi
  }
}
