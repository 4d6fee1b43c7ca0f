/*
 * Maps a room template id to a numeric app id and pushes that id to a registered PelteTroApi
 * service. Ids come from build-time maps, and the test or product value is chosen by whether the
 * environment setting is Product. getAppId does the lookup; isSocialAppId compares the joined
 * channel's id with the friend id, and switchAppId sends getAppId's result to the service. For the
 * hosts "tieba" and "haokan", switchAppId then also switches the scene id. restoreAppId and
 * switchAppId skip the service call when none is registered, while switchSceneId looks it up
 * without that null check.
 */
package com.yy.mobile.plugin.fennero.core.room.other

import app.channel.join.ChannelJoiner
import ServiceLocator2.ServiceLocator
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.duowan.mobile.basemedia.api.template.DreamerTemplate
import com.example.configcenter.Publess
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.android.sniper.api.darts.DartsApi
import buildinfo.BuildConfig
import com.yy.dreamer.plugin.liveanchorapi.PelteTroApi
import com.yy.mobile.dreamer.baseapi.common.ApiConfig
import com.yy.mobile.plugin.fennero.core.lantaren.bean.LantaRenAudioPublishType
import com.yy.mobile.util.log.Logger
import com.garvato.core.EnvUriSetting

@DartsRegister(dependent = AppIdSwitcher2::class)
class AppIdSwitcher : AppIdSwitcher2 {
    private val logTag = "AppIdSwitcher"
    /**
     * Each app-id field is read once, at construction, from a build-time map keyed by a template's
     * tpl string; a missing key yields 0.
     */
    private val defaultProductAppId =
        (BuildConfig.productAppIdMap as Map<String, Int>)[DreamerTemplate.TEMPLATE_BASIC.tpl] ?: 0
    private val defaultTestAppId =
        (BuildConfig.testAppIdMap as Map<String, Int>)[DreamerTemplate.TEMPLATE_BASIC.tpl] ?: 0

    private val friendProductAppId =
        (BuildConfig.productAppIdMap as Map<String, Int>)[DreamerTemplate.TEMPLATE_FRIEND.tpl] ?: 0
    private val friendTestAppId =
        (BuildConfig.testAppIdMap as Map<String, Int>)[DreamerTemplate.TEMPLATE_FRIEND.tpl] ?: 0

    /**
     * Only a product value is kept, so both PK templates get this same id in test and product
     * environments.
     */
    private val pkAs3AppId =
        (BuildConfig.productAppIdMap as Map<String, Int>)[DreamerTemplate.TEMPLATE_PK_AS3.tpl] ?: 0

    private val zhuiwanProductAppId =
        (BuildConfig.productAppIdMap as Map<String, Int>)[DreamerTemplate.TEMPLATE_ZHUIWAN.tpl] ?: 0
    private val zhuiwanTestAppId =
        (BuildConfig.testAppIdMap as Map<String, Int>)[DreamerTemplate.TEMPLATE_ZHUIWAN.tpl] ?: 0

    private val yayaProductAppId =
        (BuildConfig.productAppIdMap as Map<String, Int>)[DreamerTemplate.TEMPLATE_YAYA.tpl] ?: 0
    private val yayaTestAppId =
        (BuildConfig.testAppIdMap as Map<String, Int>)[DreamerTemplate.TEMPLATE_YAYA.tpl] ?: 0

    private val liveChatProductAppId =
        (BuildConfig.productAppIdMap as Map<String, Int>)[DreamerTemplate.TEMPLATE_LIVE_CHAT.tpl] ?: 0
    private val liveChatTestAppId =
        (BuildConfig.testAppIdMap as Map<String, Int>)[DreamerTemplate.TEMPLATE_LIVE_CHAT.tpl] ?: 0

    private val zensaTraProductAppId =
        (BuildConfig.productAppIdMap as Map<String, Int>)[DreamerTemplate.TEMPLATE_SKILL_ROOM.tpl] ?: 0
    private val zensaTraTestAppId =
        (BuildConfig.testAppIdMap as Map<String, Int>)[DreamerTemplate.TEMPLATE_SKILL_ROOM.tpl] ?: 0

    /**
     * Resolves the template id the ChannelJoiner currently reports, so the result follows
     * whichever room that service holds.
     */
    private fun getCurrentTemplateAppId(): Int {
        LogInjectManager.info("Inject_AppIdSwitcher", arrayOf("getCurrentTemplateAppId"))
        val appId = getAppId(ServiceLocator.of(ChannelJoiner::class.java).templateId)
        Logger.info(logTag, "getCurrentTemplateAppId: %d", appId)
        return appId
    }

    override fun isSocialAppId(): Boolean {
        LogInjectManager.info("Inject_AppIdSwitcher", arrayOf("isSocialAppId"))
        // Any environment other than Product counts as test; for example, a non-Product setting
        // selects friendTestAppId.
        val socialAppId =
            if (EnvUriSetting.getUriSetting() != EnvUriSetting.Product) friendTestAppId else friendProductAppId
        val currentAppId = getCurrentTemplateAppId()
        // Both friend templates resolve to the friend id, so TEMPLATE_FRIEND2 rooms also give
        // true; if the friend id and the resolved id are both 0, this is true as well.
        val isSocialAppId = socialAppId == currentAppId
        Logger.info(
            logTag,
            "isSocialAppId： %b",
            isSocialAppId
        )
        return isSocialAppId
    }

    /**
     * 获取指定模版的appId
     */
    override fun getAppId(templateId: String): Int {
        LogInjectManager.info("Inject_AppIdSwitcher", arrayOf("getAppId", templateId))
        // with() makes the is-test boolean the receiver, so the bare this in each branch selects
        // the test value when true.
        val appId = with(EnvUriSetting.getUriSetting() != EnvUriSetting.Product) {// 测试环境
            when (templateId) {
                DreamerTemplate.TEMPLATE_FRIEND.tpl, DreamerTemplate.TEMPLATE_FRIEND2.tpl -> {
                    if (this) friendTestAppId else friendProductAppId
                }

                DreamerTemplate.TEMPLATE_PK_AS3.tpl, DreamerTemplate.TEMPLATE_PK_H5.tpl -> {
                    pkAs3AppId
                }

                DreamerTemplate.TEMPLATE_ZHUIWAN.tpl -> {
                    // This config flag is read on every call; when isPublishGroup is true, ZHUIWAN
                    // falls back to the basic template's ids instead of its own.
                    val isPublishGroup =
                        Publess.of(LantaRenAudioPublishType::class.java).data.isPublishGroup
                    Logger.info(logTag, "isPublishG = %s", isPublishGroup)
                    if (isPublishGroup.not()) {
                        if (this) zhuiwanTestAppId else zhuiwanProductAppId
                    } else {
                        if (this) defaultTestAppId else defaultProductAppId
                    }
                }

                DreamerTemplate.TEMPLATE_YAYA.tpl -> {
                    if (this) yayaTestAppId else yayaProductAppId
                }

                DreamerTemplate.TEMPLATE_LIVE_CHAT.tpl -> {
                    if (this) liveChatTestAppId else liveChatProductAppId
                }

                DreamerTemplate.TEMPLATE_SKILL_ROOM.tpl -> {
                    if (this) zensaTraTestAppId else zensaTraProductAppId
                }

                else -> {
                    // Any template not listed above, including unknown strings, gets the basic
                    // template's id.
                    if (this) defaultTestAppId else defaultProductAppId
                }
            }
        }

        Logger.info(logTag, "templateId = %s, getAppId: %d", templateId, appId)
        return appId
    }

    override fun restoreAppId() {
        LogInjectManager.info("Inject_AppIdSwitcher", arrayOf("restoreAppId"))
        // success is null and nothing is restored when no PelteTroApi is registered.
        val success = DartsApi.getDartsNullable(PelteTroApi::class.java)?.restoreSceneId()
        Logger.info(logTag, "restoreAppId: success:%b", success)
    }

    override fun switchAppId(templateId: String) {
        LogInjectManager.info("Inject_AppIdSwitcher", arrayOf("switchAppId", templateId))
        // When no PelteTroApi is registered, the call is skipped and null is logged, though
        // getAppId still runs.
        val success = DartsApi.getDartsNullable(PelteTroApi::class.java)?.switchAppId(getAppId(templateId))
        Logger.info(logTag, "switchAppId: success:%b", success)
        // Host names are matched by exact string; only these two hosts also switch the scene id,
        // using the same templateId.
        if (ApiConfig.getInstance().hostName() == "tieba" || ApiConfig.getInstance().hostName() == "haokan") {
            //这两个宿主壳需要调用下切换场景ID
            switchSceneId(templateId)
        }
    }

    /**
     * 切换聊天室场景ID
     */
    override fun switchSceneId(templateId: String) {
        LogInjectManager.info("Inject_AppIdSwitcher", arrayOf("switchSceneId", templateId))
        // A template missing from sceneIdMap falls back to scene id 1096.
        val sceneId = BuildConfig.sceneIdMap[templateId] ?: 1096
        // Unlike the nullable lookups above, this call is not guarded, so it depends on
        // ServiceLocator resolving PelteTroApi.
        val success = ServiceLocator.of(PelteTroApi::class.java).switchSceneId(sceneId)
        Logger.info(
            logTag,
            "switchSceneId: success:%b",
            success
        )
    }
}
