/*
 * Keeps server-driven module switch statuses in memory and answers the switch queries of both
 * implemented interfaces from them. querySwitchAllStatus sends the module id list, parses the
 * response on an IO thread and writes the status fields on the main thread. Until a response
 * arrives, every status field stays 0, and each getter reads 0 in its own way. The host audio icon
 * combines the release flag, build debuggability, the server status and a local preference through
 * the override policy.
 */
package com.yy.mobile.plugin.fennero.config.impl

import api.ChannelNavigator
import app.ixridor.RoomSwitchConfig as StarLightDartsTarget

import com.yy.mobile.util.pref.PrefHelper as PrefsProvider

import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.common.util.ConfigHolder
import com.yy.mobile.http.RequestManager
import com.yy.mobile.http.RequestParams
import com.yy.mobile.plugin.fennero.config.bean.QueryAllSwitchStatusResult
import com.yy.mobile.plugin.fennero.core.utils.ChannelUrlProvider as UrlSettings
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.Logger

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

@DartsRegister(dependentArray = [ChannelNavigator::class, StarLightDartsTarget::class])
class CommonIxbeTraImpl : ChannelNavigator, StarLightDartsTarget {
    companion object {
        const val TAG = "CommonIxbeTraImpl"
    }

    /**
     * Each status field holds the raw module status from the last successful query, and starts at
     * 0.
     */
    private var mPkPunishStatus = 0
    private var mShowRankNumberStatus = 0
    private var mHideAllChGiftBanner = 0
    private var mSameScreenAudioServerStatus = 0

    private fun getRequestUrl(): String {
        return UrlSettings.prilaRioListUrl
    }

    override fun isHideAllChGiftBanner(): Boolean {
        Logger.iSplit(TAG, "isHideAllChGiftBanner = " + mHideAllChGiftBanner)
        // Any nonzero status hides the banner, so before the first response the banner is shown.
        return mHideAllChGiftBanner != 0
    }

    override fun isHideRankNumber(): Boolean {
        Logger.iSplit(TAG, "isShowRankNumberStatus = " + mShowRankNumberStatus)
        // A status of 0 means hidden, so the rank number stays hidden until a nonzero status
        // arrives.
        return mShowRankNumberStatus == 0
    }

    override fun isPkPunishOpen(): Boolean {
        Logger.iSplit(TAG, "mPkPunishStatus = " + mPkPunishStatus)
        // A status of 0 means open, so PK punish counts as open before any response.
        return mPkPunishStatus == 0
    }

    override fun isSameScreenPkHostAudioFeatureEnabled(): Boolean {
        return SameScreenPkAudioReleaseFlag.isEnabled()
    }

    override fun isSameScreenPkHostAudioIconShow(): Boolean {
        val releaseEnabled = isSameScreenPkHostAudioFeatureEnabled()
        val isDebuggable = ConfigHolder.instance().isDebuggable()
        // The default 0 counts as open. It is also left at 0 whenever the release flag was off at
        // query time, but the policy then hides the icon anyway.
        val serverStatus = mSameScreenAudioServerStatus == 0
        var localOverrideMode = 0
        // Debuggable builds may force the icon on or off through a local preference.
        if (isDebuggable) {
            localOverrideMode = PrefsProvider.instance().getInt(
                SameScreenPkHostAudioIconLocalOverridePolicy.OVERRIDE_MODE_KEY,
                SameScreenPkHostAudioIconLocalOverridePolicy.MODE_DEFAULT
            )
        }

        val decision = SameScreenPkHostAudioIconLocalOverridePolicy.resolve(
            releaseEnabled,
            isDebuggable,
            serverStatus,
            localOverrideMode
        )
        Logger.iSplit(
            TAG, "isSameScreenPkHostAudioIconShow result=${decision.isOpen}" +
                " source=${decision.source}" +
                " serverStatus=$mSameScreenAudioServerStatus" +
                " serverOpen=$serverStatus" +
                " localMode=$localOverrideMode"
        )
        return decision.isOpen
    }

    override fun querySwitchAllStatus() {
        val releaseEnabled = isSameScreenPkHostAudioFeatureEnabled()
        val moduleIds = CommonSwitchModulePolicy.buildRequestedModuleIds(releaseEnabled)
        val params = RequestParams()
        params.put("moduleId", moduleIds)

        // The identity lambda passes the raw response string on unchanged to the parsing step.
        RequestManager.instance().submitRequest(getRequestUrl(), params) { it }
            .observeOn(Schedulers.io())
            .map { response ->
                Logger.iSplit(TAG, "querySwitchAllStatus result = " + response)
                // Parsing runs on the IO scheduler so the JSON work stays off the main thread.
                JsonParser.parseJsonObject(response, QueryAllSwitchStatusResult::class.java)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                mPkPunishStatus = result.getModuleStatus(ModuleIds.PK_PUNISH_MODULE)
                mShowRankNumberStatus = result.getModuleStatus(ModuleIds.RANK_NUMBER_MODULE)
                mHideAllChGiftBanner = result.getModuleStatus(ModuleIds.GIFT_BANNER_MODULE)
                // Module 266 was requested only if the flag was on when the request was built. The
                // captured value keeps the request and the read consistent even if the flag would
                // resolve differently later.
                if (CommonSwitchModulePolicy.shouldReadIconStatus(releaseEnabled)) {
                    mSameScreenAudioServerStatus =
                        result.getModuleStatus(ModuleIds.SAME_SCREEN_AUDIO_MODULE)
                }
            }, { error -> Logger.eSplit(TAG, "querySwitchAllStatus onError", error) })
    }
}
