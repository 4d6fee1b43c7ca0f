/*
 * Opens the gift-effect settings from the menu. It reports the click and fills the effect-manager
 * URL with love-room and chat-room flags. It then appends an encoded JSON style block for the web
 * dialog. If the web-or-native config blacklists that URL, the native gift-effect menu component
 * is shown; otherwise the URL opens in a bottom-anchored web dialog. The callback is finished in
 * both cases.
 */
package com.yy.dreamer.bottomsheet.action

import ServiceLocator2.ServiceLocator
import ConfigModule.ConfigService
import android.content.Context
import android.view.Gravity
import androidx.fragment.app.FragmentManager
import channel.menu.factory.MenuActionCallback as ClickCallback
import channel.menu.factory.DefaultMenuAction
import app.menu.MenuComponent
import camera.CameraTakePhotoApi
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.common.javascript.LocationParams
import com.yy.dreamer.webview.WebStyleParams
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.mobile.util.log.Logger
import common.AppConstants
import java.net.URLEncoder
import app.gift.serial.JsonUtils

/**
 * 礼物特效点击事件
 */
class GiftEffectAction :DefaultMenuAction() {
    override fun onClick(
        context: Context?,
        fragmentManager: FragmentManager,
        callback: ClickCallback,
    ) {
        super.onClick(context, fragmentManager, callback)
        Logger.info("DefaultMenuAction", "click GiftEffectAction")
        WellatoReporter.reportAction("60134593")
        val templateManager = DartsApi.getDartsNullable(ITemplateManager::class.java)
        // Each flag is 1 or 0 to fill the integer slots of URL_EFFECT_MANAGER; a missing
        // ITemplateManager counts as 0.
        val isLoveRoom = if(templateManager != null && templateManager.isLoveRoom()) 1 else 0
        val templateManagerB = DartsApi.getDartsNullable(ITemplateManager::class.java)
        val isChatRoom =  if(templateManagerB != null && templateManagerB.isChatRoom()) 1 else 0
        // Chat rooms get ratio 1.22 and every other room gets 1.7; the value goes only into the
        // style parameters.
        val ratio= if(isChatRoom == 1) {
            1.22f
        } else {
            1.7F
        }
        val url =  String.format(AppConstants.URL_EFFECT_MANAGER,isLoveRoom,isChatRoom) + "&custom_native=" + getCustomStyleParam(ratio)
        val filter =DartsApi.getDartsNullable(ConfigService::class.java)?.getWebOrNativeConfig()
        // With no ConfigService or no config, the URL counts as not blacklisted, and the web
        // dialog path is taken.
        val b = filter?.isHitBlackList(url)?:false
        if(b) {
            context?.also { ctx->
                DartsApi.getDartsNullable(MenuComponent::class.java)?.showGiftEffectMenuComponent(ctx,fragmentManager)
            }
        } else {
            context?.also { ctx ->
                ServiceLocator.getService(CameraTakePhotoApi::class.java)?.apply {
                    val param = LocationParams()
                    param.setActKey(url)
                    param.setGravity(Gravity.BOTTOM)
                    openDialogWebActivity( ctx, url,  param,  false)
                }
            }
        }
        callback.onClickFinished(true)
    }

    private fun getCustomStyleParam(ratio:Float):String {
        val customStyleParam = WebStyleParams()
        customStyleParam.ratio = ratio
        customStyleParam.background = "#0A0E1A"
        customStyleParam.cornerRadius = 12f
        customStyleParam.bottomCornerRadius = 0f
        customStyleParam.dialogType = 1
        // The JSON is URL-encoded as UTF-8 so it can be used as the custom_native query value.
        return URLEncoder.encode( JsonUtils.toJson(customStyleParam),"UTF-8")
    }
}
