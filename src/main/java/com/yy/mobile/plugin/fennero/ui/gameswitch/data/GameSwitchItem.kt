/*
 * Wraps one game-switch entry and decides how it is shown and launched. The entry holds its info,
 * a stored state and the red-point entry matched to it. The display state is the stored state,
 * except for hat and group-war web entries, which read live room state through ServiceLocator.
 * onClick runs launch, behind a login check when needed. launch opens web entries with blank query
 * values filled in, follows private-scheme links, or shows a toast.
 */
package com.yy.mobile.plugin.fennero.ui.gameswitch.data

import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.core.auth.LoginChecker
import com.yy.core.room.utils.RoomUtils
import com.yy.mobile.dreamer.baseapi.common.ApiConfig
import com.yy.mobile.nano.EntityProto
import com.yy.mobile.nano.NanoGameReports
import com.yy.mobile.plugin.fennero.core.config.RoomIdentityProvider
import com.yy.mobile.plugin.fennero.core.pk.MidaTiaPkApi
import com.yy.mobile.plugin.fennero.core.lantaren.grabhat.GrabHatGameProvider
import com.yy.mobile.util.log.Logger
import com.yy.mobile.ylink.bridge.coreapi.DreamerNavigationUtilApi
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import ServiceLocator2.ServiceLocator
import user.ChannelInfoProvider

data class GameSwitchItem(
    val info: EntityProto.EntryInfo,
    val state: Int = 0,
    var redPoint: NanoGameReports.RedPointEntry? = null
) {

    /**
     * Keeps the first entry whose type matches. If none matches, the previous redPoint is left
     * unchanged.
     */
    fun updateRedPoint(list: List<NanoGameReports.RedPointEntry>) {
        for (item in list) {
            if (matchesRedPoint(item)) {
                redPoint = item
                break
            }
        }
    }

    // Hat and group-war entries take their state from the game running in the room.
    fun getDisplayState(): Int {
        // Example: a hat entry reports 1 while the grab-hat game is open and 0 otherwise, whatever
        // state holds.
        return when {
            isHatGame() -> if (isGrabHatOpen()) 1 else 0
            isGroupWarGame() -> if (isInPkState()) 1 else 0
            else -> state
        }
    }

    fun getStateDesc(): String {
        // Looks up the description for the display state. If no stateInfo matches, the result is
        // an empty string.
        return info.stateInfo.find { it.state == getDisplayState() }?.stateDesc ?: ""
    }

    fun getCommonParams(): Map<String, String> {
        // Each missing provider falls back to 0, so every key always has a value; for example, sid
        // becomes "0" when there is no channel provider.
        return mapOf(
            "sid" to (ServiceLocator.get(ChannelInfoProvider::class.java)?.getCurrentTopSid() ?: 0)
                .toString(),
            "ssid" to (ServiceLocator.get(ChannelInfoProvider::class.java)?.getCurrentSubSid()
                ?: 0).toString(),
            "platform" to ApiConfig.getPlatform().platformName(),
            "usedChannel" to (ServiceLocator.get(RoomIdentityProvider::class.java)?.getIdentity()
                ?.revenueType?.usedChannel ?: 0).toString()
        )
    }

    fun hasActiveRedPoint(): Boolean = redPoint?.status == 1

    private fun isInPkState(): Boolean =
        ServiceLocator.get(MidaTiaPkApi::class.java)?.isPkPlaying() == true ||
                ServiceLocator.get(MidaTiaPkApi::class.java)?.isPKPunishing() == true

    private fun isGrabHatOpen(): Boolean =
        ServiceLocator.get(GrabHatGameProvider::class.java)?.isOpenGrabHatGame() == true

    private fun isWebUrl(): Boolean =
        info.entryUrl.startsWith("http://", true) || info.entryUrl.startsWith("https://", true)

    private fun isPrivateSchemeAction(): Boolean =
        info.entryUrl.startsWith(ApiConfig.getConfig().privateSchema(), ignoreCase = true)

    /**
     * Both checks need a web url first, so a private-scheme url containing the same path is not
     * treated as hat or group war.
     */
    fun isHatGame(): Boolean = isWebUrl() && info.entryUrl.contains("/hat.html")

    fun isGroupWarGame(): Boolean = isWebUrl() && info.entryUrl.contains("/ge_group_war_m/")

    fun matchesRedPoint(redPointInfo: NanoGameReports.RedPointEntry): Boolean {
        if (redPointInfo.type == info.redPointType) {
            return true
        }
        return false
    }

    fun getEntryName(): String {
        return info.entryName
    }

    fun onClick(activity: FragmentActivity): Boolean {
        if (info.needLogin) {
            // When login is required, launch runs only through the callback given to the checker.
            LoginChecker.checkLogin({ launch(activity) }, "10728_0018")
        } else {
            launch(activity)
        }
        // This is returned right away, not after launch finishes. close_parent defaults to true
        // when the parameter is absent.
        return Uri.parse(info.entryUrl).getBooleanQueryParameter("close_parent", true)
    }

    private fun launch(activity: FragmentActivity) {
        if (isWebUrl()) {
            RoomUtils.openEntry(
                url = fillPlaceholders(info.entryUrl),
                title = info.title,
                icon = info.icon,
                offsetXPercent = 0.3f
            )
        } else if (isPrivateSchemeAction()) {
            DartsApi.getDartsNullable(DreamerNavigationUtilApi::class.java)
                ?.link(activity, info.entryUrl)
        } else {
            Logger.w("GameSwitchItem", "not support action:" + info.entryUrl)
            ToastUtil.showToast("版本暂不支持 请升级后重试")
        }
    }

    // Blank query parameters are filled from the common room parameters.
    private fun fillPlaceholders(placeholderUrl: String): String {
        val uri = Uri.parse(placeholderUrl)
        // Example: ?sid=&x=5 yields sid taken from the current channel and x=5. A blank key not in
        // the common params becomes an empty string. A repeated key collapses to its first value.
        val result = buildMap {
            uri.queryParameterNames.forEach { key ->
                put(key, uri.getQueryParameter(key).takeIf { !it.isNullOrBlank() }
                    ?: getCommonParams()[key] ?: "")
            }
        }
        val queryStart = placeholderUrl.indexOf("?")
        return if (queryStart != -1) {
            // Only the query is rebuilt and re-encoded; the text before ? and any #fragment are
            // copied unchanged.
            val query = result.map { "${Uri.encode(it.key)}=${Uri.encode(it.value)}" }
                .joinToString("&")
            val fragmentStart = placeholderUrl.indexOf("#", queryStart)
            val fragment = if (fragmentStart != -1) placeholderUrl.substring(fragmentStart) else ""
            placeholderUrl.substring(0, queryStart + 1) + query + fragment
        } else {
            // Without a ? there are no query parameters, so the parsed url is returned as it is.
            uri.toString()
        }
    }
}
