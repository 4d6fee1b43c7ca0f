/*
 * Fetches three room feature switches from a server in one request and answers boolean queries
 * from the cached results. querySwitchAllStatus writes the three status ints, and the getters only
 * read them, so their answers reflect the last successful query. Before any query succeeds, every
 * status is 0: the gift banner shows, the rank number is hidden and pk punish is open.
 */
package app.ixbetra

import app.ixridor.RoomSwitchConfig
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.mobile.http.RequestManager
import com.yy.mobile.http.RequestParams as RequestParam
import com.yy.mobile.plugin.fennero.config.bean.QueryAllSwitchStatusResult
import com.yy.mobile.plugin.fennero.core.utils.ChannelUrlProvider
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.Logger
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

@DartsRegister(dependent = RoomSwitchConfig::class)
class CommonIxbeTraImpl : RoomSwitchConfig {
    companion object {
        const val TAG = "CommonIxbeTraImpl"
    }

    /**
     * Each status stays at its old value when a query fails; only a successful response overwrites
     * it.
     */
    private var pkPunishStatus: Int = 0
    private var rankNumberStatus: Int = 0
    private var giftBannerStatus: Int = 0

    private fun getUrl(): String {
        return ChannelUrlProvider.prilaRioListUrl
    }

    override fun isHideAllChGiftBanner(): Boolean {
        Logger.i(TAG, "isHideAllChGiftBanner = $giftBannerStatus")
        // Any nonzero status hides the banner; 0 keeps it visible.
        return giftBannerStatus != 0
    }

    override fun isHideRankNumber(): Boolean {
        Logger.i(TAG, "isShowRankNumberStatus = $rankNumberStatus")
        // Inverted compared with the banner: status 0 hides the rank number, and any other value
        // shows it.
        return rankNumberStatus == 0
    }

    override fun isPkPunishOpen(): Boolean {
        Logger.i(TAG, "mPkPunishStatus = $pkPunishStatus")
        return pkPunishStatus == 0
    }

    override fun querySwitchAllStatus() {
        val param = RequestParam()
        // The ids are joined by commas, giving "157,168,179", so one request covers all three
        // switches.
        param.put(
            "moduleId",
            "${ModuleIds.PK_PUNISH_MODULE},${ModuleIds.RANK_NUMBER_MODULE},${ModuleIds.GIFT_BANNER_MODULE}"
        )
        // The raw response body is passed on unchanged and parsed on the io thread
        RequestManager.instance().request(getUrl(), param) { response: String -> response }
            .observeOn(Schedulers.io())
            .map { result ->
                Logger.i(TAG, "querySwitchAllStatus result = $result")
                JsonParser.parseJsonObject<QueryAllSwitchStatusResult>(
                    result,
                    QueryAllSwitchStatusResult::class.java
                )
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { result ->
                    pkPunishStatus = result.getModuleStatus(ModuleIds.PK_PUNISH_MODULE)
                    rankNumberStatus = result.getModuleStatus(ModuleIds.RANK_NUMBER_MODULE)
                    giftBannerStatus = result.getModuleStatus(ModuleIds.GIFT_BANNER_MODULE)
                },
                { err -> Logger.e(TAG, "querySwitchAllStatus onError", err) })
    }

}
