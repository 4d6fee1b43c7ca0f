/*
 * Opens the gift-effect management page from the menu. The page URL is built from room-type flags
 * and the resolved shield scene name, and a URL-encoded JSON style for the web dialog is appended
 * to it. If the performance config blacklists that URL, a native gift-effect component is shown.
 * Otherwise the URL opens in a bottom-anchored web dialog through the photo-picker service. In
 * both cases the callback is told the click finished.
 */
package com.yy.dreamer.bottomsheet.action

import channel.menu.factory.DefaultMenuAction
import channel.menu.factory.MenuActionCallback
import camera.CameraTakePhotoApi as PhotoPicker
import common.AppConstants as UrlConfig
import app.menu.MenuComponent
import ConfigModule.ConfigService as PerformanceService
import ServiceLocator2.ServiceLocator
import android.content.Context
import android.view.Gravity
import androidx.fragment.app.FragmentManager
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.common.javascript.LocationParams
import com.yy.dreamer.bottomsheet.model.ShieldSceneResolver
import com.yy.dreamer.webview.CustomWebDialogStyle
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.utils.ChannelStatistics
import com.yy.mobile.util.log.Logger
import java.net.URLEncoder
import app.gift.serial.JsonUtils

internal class GiftEffectMenuAction : DefaultMenuAction() {

    override fun onClick(
        context: Context?,
        fragmentManager: FragmentManager,
        callback: MenuActionCallback
    ) {
        super.onClick(context, fragmentManager, callback)
        Logger.debug(TAG, "click GiftEffectAction")
        ChannelStatistics.reportPage("60134593")
        val loveRoom = DartsApi.getDartsNullable(ITemplateManager::class.java)?.isLoveRoom() == true
        val chatRoom = DartsApi.getDartsNullable(ITemplateManager::class.java)?.isChatRoom() == true
        // Chat rooms use a dialog ratio of 1.065 and other rooms use 1.7. The value ends up inside
        // the style parameter.
        val defaultScreenRatio = if (chatRoom) 1.065f else 1.7f
        val shieldScene = ShieldSceneResolver.resolveScene()
        val sceneName = ShieldSceneResolver.sceneName(shieldScene)
        // The format string receives, in order, the love-room flag (1/0), the chat-room flag (1/0)
        // and the scene name.
        val stringUrl = String.format(
            UrlConfig.URL_EFFECT_MANAGER,
            if (loveRoom) 1 else 0,
            if (chatRoom) 1 else 0,
            sceneName
        )
        val requestUrl = stringUrl + "&custom_native=" + buildWebStyleParam(defaultScreenRatio)
        val performanceService = DartsApi.getDartsNullable(PerformanceService::class.java)
        val webOrNativeConfig = performanceService?.getWebOrNativeConfig()
        /*
         * 命中黑名单时改用原生组件展示，否则打开 H5 弹窗。
         */
        val hitBlackList = performanceService != null &&
            webOrNativeConfig != null &&
            webOrNativeConfig.isHitBlackList(requestUrl)
        // Without a performance service or config, the URL counts as not blacklisted, so the web
        // dialog is used.
        if (hitBlackList) {
            if (context != null) {
                val bottomSheetApi = DartsApi.getDartsNullable(MenuComponent::class.java)
                bottomSheetApi?.showGiftEffectMenuComponent(context, fragmentManager)
            }
        } else {
            if (context != null) {
                ServiceLocator.get<PhotoPicker>(PhotoPicker::class.java)?.let { picker ->
                    val params = LocationParams()
                    params.setActKey(requestUrl)
                    params.setGravity(Gravity.BOTTOM)
                    picker.openDialogWebActivity(context, requestUrl, params, false)
                }
            }
        }
        // Every path, including a null context, ends with a finished result of true.
        callback.onClickFinished(true)
    }

    /**
     * 生成自定义弹窗样式的 URL 编码参数。
     */
    private fun buildWebStyleParam(optRatio: Float): String {
        val customWebDialogStyle = CustomWebDialogStyle(
            ratio = optRatio,
            bgColor = "#0A0E1A",
            radius = 12f,
            dimAmount = 0f,
            gravityType = 1
        )
        // The style object is serialised to JSON and URL-encoded as UTF-8 so that it fits as a
        // single query value after custom_native=.
        return URLEncoder.encode(JsonUtils.toJson(customWebDialogStyle), "UTF-8")
    }

    companion object {
        private const val TAG = "DefaultMenuAction"
    }
}
