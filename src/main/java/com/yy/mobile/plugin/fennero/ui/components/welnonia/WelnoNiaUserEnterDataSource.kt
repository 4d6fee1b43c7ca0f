/*
 * Turns entry-effect events into UserEnterInfo for the listener, and overrides the UserEnterInfo2
 * field lookups declared by BaseUserEnterEventHandler. Most lookups first read the expand entry
 * keyed by the resolved server host and fall back to the top-level field when that entry or its
 * value is null or zero. Noble banners and growth tags come from MedalCacheApi's caches, and the
 * role icon comes from RoomRoleApi. onEventBind registers onChannelUserEnter through a lazily
 * created binder that onEventUnBind releases. Incoming events are dropped for big shows, shielding
 * (which also clears the queue) and mini-game rooms.
 */
package com.yy.mobile.plugin.fennero.ui.components.welnonia

import app.banner.BannerNobleInfo
import app.banner.UserEnterInfo2
import app.banner.UserGrownInfo
import app.channel.admin.EffectInfoEventArgs
import app.ixridor.GalraTraApi
import app.ixridor.resolveServerHost
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.api.RoomRoleApi
import com.yy.mobile.plugin.fennero.core.utils.ChannelRoleUtils
import com.yy.mobile.plugin.fennero.ui.BaseUserEnterEventHandler
import com.yy.mobile.plugin.fennero.ui.EnterInfoListener
import com.yy.mobile.util.log.Logger
import medal.MedalCacheApi
import shield.ShieldConfigService
import ServiceLocator2.ServiceLocator
import user.ChannelInfoProvider

class WelnoNiaUserEnterDataSource(listener: EnterInfoListener) :
    BaseUserEnterEventHandler(listener) {
    private val TAG = "WelnoNiaUserEnterDataSource"

    private var eventBinder: EventBinder? = null

    /**
     * Returns null when the medal service is missing or has no cached config for the level, so
     * level 0 yields a tag only if the cache holds an entry for 0.
     */
    private fun createGrowthTag(growthLevel: Int): UserGrownInfo? {
        val medalApi = ServiceLocator.getService(MedalCacheApi::class.java)
        if (medalApi != null) {
            val gc = medalApi.getGrownConfigFromCache(growthLevel)
            if (gc != null) {
                return UserGrownInfo(
                    growthLevel = gc.growthLevel,
                    growthTagV2 = gc.growthTagV2,
                    growthTagV2Width = gc.growthTagV2Width,
                    growthTagV2Height = gc.growthTagV2Height
                )
            }
        }
        return null
    }

    override fun getBannerInfo(userEnterInfo: UserEnterInfo2): BannerNobleInfo? {
        val userNobleInfo = userEnterInfo.nobleMsg
        // The expand map is keyed by host, and a null map or a missing host entry leaves
        // expandValue null.
        val expandValue = userEnterInfo.expand?.get(resolveServerHost())

        Logger.d(TAG, "#hostName# getBannerNobleInfo ${userEnterInfo.expand}")
        // 域的贵族等级为空或为0时取主站贵族等级
        var nobleLevel = (expandValue?.let { it.component3() })
        if (nobleLevel == null || nobleLevel == 0) {
            nobleLevel = userNobleInfo?.component4()
        }
        // With no noble level from either source there is no banner; e.g. an expand level of 0 and
        // a nobleMsg level of 0 return null.
        if (nobleLevel == null || nobleLevel == 0) {
            return null
        }
        val medalApi = ServiceLocator.getService(MedalCacheApi::class.java)
        val nobleInfo = medalApi?.getNobleConfigFromCache(nobleLevel)
        if (nobleInfo == null) {
            Logger.w(TAG, "IProfileCore#getNobleConfigFromCache($nobleLevel) is null")
            return null
        }
        // Height is passed before width here, and a missing bannerUrlSize leaves both null.
        return BannerNobleInfo(
            nobleInfo.bannerUrlSize?.height,
            nobleInfo.bannerUrlSize?.width,
            nobleInfo.bannerUrl
        )
    }

    override fun getGrownTag(userEnterInfo: UserEnterInfo2): UserGrownInfo? {
        val expandValue = userEnterInfo.expand?.get(resolveServerHost())

        Logger.d(TAG, "#hostName# getBannerNobleInfo ${userEnterInfo.expand}")

        // 优先取domain成长tag，域没值的取主站成长tag
        var growthLevel = expandValue?.let {
            it.component1()
        } ?: 0
        // The elvis above turns a missing expand entry into 0 so this fallback applies; if the
        // top-level level is also missing, createGrowthTag is still asked for level 0.
        if (growthLevel == 0) {
            growthLevel = userEnterInfo.growthLevel ?: 0
        }

        return createGrowthTag(growthLevel)
    }

    override fun getBannerUrl(userEnterInfo: UserEnterInfo2): String? {
        val expandValue = userEnterInfo.expand?.get(resolveServerHost())
        Logger.d(TAG, "#hostName# getBannerNobleInfo ${userEnterInfo.expand}")
        // The domain's component2 wins when it is non-null; otherwise, including when there is no
        // expand entry, growthTag is used, and only null triggers the fallback.
        return expandValue?.let {
            it.component2() ?: null
        } ?: userEnterInfo.growthTag
    }

    override fun getTagUrl(userEnterInfo: UserEnterInfo2): String? {
        return userEnterInfo.honorGradeIcon
    }

    /**
     * There is no fallback here, so without a host entry the extra is null.
     */
    override fun getBannerExtra(userEnterInfo: UserEnterInfo2): String? {
        val expandValue = userEnterInfo.expand?.get(resolveServerHost())
        Logger.d(TAG, "#hostName# getBannerNobleInfo ${userEnterInfo.expand}")
        return expandValue?.let {
            it.component8() ?: null
        }
    }

    override fun getIconResId(userEnterInfo: UserEnterInfo2): Int {
        val expandValue = userEnterInfo.expand?.get(resolveServerHost())
        Logger.d(TAG, "#hostName# getBannerNobleInfo ${userEnterInfo.expand}")
        // Role and gender each prefer the domain value and fall back to the top-level one when
        // null or 0; a value still missing becomes 0.
        var role = expandValue?.let {
            it.component5() ?: null
        }
        if (role == null || role == 0) {
            role = userEnterInfo.role ?: 0
        }
        var gender = expandValue?.let {
            it.component7() ?: null
        }
        if (gender == null || gender == 0) {
            gender = userEnterInfo.gender ?: 0
        }
        val channelInfo = ServiceLocator.getService(ChannelInfoProvider::class.java)
        // kingType comes from the current channel, so the same role and gender can map to a
        // different icon in another channel.
        val kingType = ChannelRoleUtils.getChannelLevel(channelInfo?.getCurrentChannelInfo())
        val roleApi = ServiceLocator.getService(RoomRoleApi::class.java)
        // Returns 0 when RoomRoleApi is missing or returns null.
        return roleApi?.getIcon(role, gender, kingType) ?: 0
    }

    /**
     * This flag and the four below are false whenever GalraTraApi is not registered.
     */
    override fun isEnabled(): Boolean {
        val galraTraApi =
            DartsApi.getDartsNullable(GalraTraApi::class.java) as? GalraTraApi
        return galraTraApi?.isShowHonorGradle() == true
    }

    override fun isVisible(): Boolean {
        val galraTraApi =
            DartsApi.getDartsNullable(GalraTraApi::class.java) as? GalraTraApi
        return galraTraApi?.isSupportGrowLevel() == true
    }

    override fun isDismissible(): Boolean {
        val galraTraApi =
            DartsApi.getDartsNullable(GalraTraApi::class.java) as? GalraTraApi
        return galraTraApi?.isSupportNobleInChat() == true
    }

    override fun isRepeatable(): Boolean {
        val galraTraApi =
            DartsApi.getDartsNullable(GalraTraApi::class.java) as? GalraTraApi
        return galraTraApi?.isSupportRoleTypeInChat() == true
    }

    override fun isPersistent(): Boolean {
        val galraTraApi =
            DartsApi.getDartsNullable(GalraTraApi::class.java) as? GalraTraApi
        return galraTraApi?.isSupportShareLogo() == true
    }

    /**
     * Receives EffectInfoEventArgs only while bound through onEventBind.
     */
    @BusEvent(scheduler = 2)
    fun onChannelUserEnter(event: EffectInfoEventArgs) {
        // Big-show events return before the shielding check, so they never clear the queue.
        if (event.isBigShow) {
            Logger.d(TAG, "big show, return")
            return
        }
        Logger.d(
            TAG,
            "onChannelUserEnterBroadcastEvent() called  = ${event.effectInfo}"
        )
        //屏蔽入场
        val shieldConfigService =
            DartsApi.getDartsNullable(ShieldConfigService::class.java) as? ShieldConfigService
        // When entry shows are shielded, the entries already queued are cleared too, not just this
        // event skipped.
        if (shieldConfigService?.isShieldEnterShow() == true) {
            getListener().clearQueue()
            return
        }
        val isMiniGameRoom = ServiceLocator.getService(ITemplateManager::class.java).isMiniGameRoom()
        // Mini-game rooms drop the event without clearing the queue.
        if (isMiniGameRoom) {
            Logger.warn(
                TAG,
                "onChannelUserEnterBroadcastEvent ignore RoomDisplayType.MINI_GAME"
            )
            return
        }
        // Reached only for events that are not big shows, not shielded and not in a mini-game
        // room; effectInfo is converted before delivery.
        getListener().onUserEnterInfoArrival(event.effectInfo.toUserEnterInfo())
    }

    override fun onEventBind() {
        super.onEventBind()
        // The proxy is created on the first bind and kept after unbinding, so later binds reuse
        // the same instance.
        eventBinder = eventBinder ?: WelnoNiaAuxEventProxy()
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        eventBinder?.unBindEvent()
    }
}
