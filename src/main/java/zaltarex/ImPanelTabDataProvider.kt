/*
 * Supplies the ordered list of gift panel tabs and keeps two visibility flags up to date. On
 * construction it asks a team-tab endpoint, for the current channel, whether a team tab is wanted.
 * It also listens for gift list updates that can hide or show the interactive card tab. Either
 * flag changing triggers QuadeLioEngine.rebuildTabComponent, and getGiftTabData reads both flags
 * when it builds the list. Both subscriptions share one CompositeDisposable, which onTabDetach
 * disposes.
 */
package zaltarex

import channelsession.ChannelSessionApi
import app.gift.event2.ChannelGiftListUpdateEvent
import com.solvario.giftlib.core.bean.GiftTabData
import com.solvario.giftlib.core.bean.GiftTabEnum
import com.solvario.giftlib.core.bean.GiftType
import com.solvario.giftlib.core.page.QuadeLioGiftInfoSource
import com.solvario.giftlib.uiwrapper.QuadeLioEngine
import com.solvario.gifttab.teamtab.TeamTabApi
import com.solvario.gifttab.teamtab.TeamTabSwitchEntity
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.common.http.HttpServiceFactory
import com.yy.common.util.AppContextHolder
import com.yy.core.consts.Env
import com.yy.mobile.EventBus
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.util.log.Logger
import gift.model.GiftStore
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject
import ServiceLocator2.ServiceLocator

open class ImPanelTabDataProvider : QuadeLioGiftInfoSource {

    /**
     * Starts false, so the team tab is hidden until the endpoint answers with result 0 and data
     * true.
     */
    private var needTeamTab = false
    /**
     * Starts true, so the interactive card tab stays hidden until a gift list update carries
     * hudongPropsTabHidden with any value other than "1", including a missing key.
     */
    private var hideSkillCardTab = true


    private val disposables = CompositeDisposable()

    init {
        // The query is made only if receive info is available at construction time; otherwise
        // needTeamTab stays false. Network work runs on the io scheduler, and results are handled
        // on the main thread, where the flags are also read.
        DartsApi.getDartsNullable(ChannelSessionApi::class.java).getReceiveInfo()?.let { receiveInfo ->
            disposables.add(
                HttpServiceFactory.getInstance().getService(getUrlPrefix(), TeamTabApi::class.java)
                    .queryTeamTabSwitch(receiveInfo.channelId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        handleTeamTabSwitch(it)
                    }, {
                        handleTeamTabSwitchError(it)
                    })
            )
        }
        disposables.add(
            EventBus.getDefault().observe(ChannelGiftListUpdateEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    Logger.debug(TAG, "ChannelGiftListUpdateEvent ")
                    // Updates without propsDataExpand leave hideSkillCardTab unchanged.
                    it.result?.propsDataExpand?.let { jsonString ->
                        val jsonObject = JSONObject(jsonString)
                        // optString yields an empty string for a missing key, so an absent field
                        // counts as not hidden.
                        val isHideSkillCardTab1 = jsonObject.optString("hudongPropsTabHidden") == "1"
                        Logger.info(
                            TAG,
                            "isHideSkillCardTab=$isHideSkillCardTab1 " +
                                    " isHideSkillCardTab=$isHideSkillCardTab1"
                        )
                        // A rebuild happens only on a change. For example, a first update with "1"
                        // matches the initial true and does nothing, while "0" flips the flag and
                        // rebuilds.
                        val isTabDiff = hideSkillCardTab != isHideSkillCardTab1
                        if (isTabDiff) {
                            hideSkillCardTab = isHideSkillCardTab1
                            QuadeLioEngine.rebuildTabComponent()
                        }

                    }
                }
        )
    }

    private fun getUrlPrefix(): String {
        // The test host is chosen only when the app is debuggable and the environment is not set
        // to Product; non-debuggable builds always use the production host.
        return if (AppContextHolder.getInstance().isDebuggable() && Env.getInstance().uriSetting != Env.UriSetting.Product) {
            "https://api-test.example"
        } else {
            "https://api.example"
        }
    }

    private fun handleTeamTabSwitch(entity: TeamTabSwitchEntity) {
        Logger.info(TAG, "queryTeamTabSwitch=${entity}")
        // A nonzero result is ignored and keeps the previous value, whereas a transport error
        // forces false.
        if (entity.result == 0) {
            val lastNeedTeamTab = needTeamTab
            needTeamTab = entity.data
            Logger.info(TAG, "lastNeedTeamTab: $lastNeedTeamTab, needTeamTab: $needTeamTab")
            // A rebuild happens only when the value flipped, for example false to true after a
            // successful answer with data true.
            if (needTeamTab != lastNeedTeamTab)
                QuadeLioEngine.rebuildTabComponent()
        }
    }

    private fun handleTeamTabSwitchError(e: Throwable) {
        Logger.error(TAG, "queryTeamTabSwitch error=${e.message}")
        // No rebuild is triggered here: the flag starts false and only one query is made per
        // instance.
        needTeamTab = false
    }

    override fun getGiftTabData(): List<GiftTabData> {
        val giftTabIndexedList = mutableListOf<GiftTabData>()
        val store = ServiceLocator.get(GiftStore::class.java)
        // This is null when no GiftStore is registered; then only needTeamTab decides the team
        // tab.
        val currentTab = store?.getCurrentTab()
        Logger.info(TAG, "currentTab: $currentTab")
        // Each added tab takes the next index and writes it back into its enum constant, so the
        // indices stay contiguous over the tabs actually shown. For example, with the team tab off
        // and the card tab on: Gift 0, CARD 1, Relation 2, Honor 3.
        var index = 0
        // 礼物Tab
        giftTabIndexedList.add(
            GiftTabData(
                GiftTabEnum.Gift, GiftType.GIFT, "礼物", index++,
                R.drawable.dvr_gift_tab_unseleted,
                R.drawable.dvr_gift_tab_seleted
            ).apply { GiftTabEnum.Gift.index = this.getIndex() }
        )


        //组队Tab,动态显示
        Logger.info(TAG, "needTeamTab: $needTeamTab")
        // The team tab stays in the list while it is the store's current tab, even if the switch
        // says no.
        if (currentTab == GiftTabEnum.Team || needTeamTab) {
            giftTabIndexedList.add(
                GiftTabData(
                    GiftTabEnum.Team, GiftType.CARD, "组队", index++,
                    R.drawable.dvr_gift_tab_unseleted,
                    R.drawable.dvr_gift_tab_seleted
                ).apply { GiftTabEnum.Team.index = this.getIndex() }
            )
        }
        // 未隐藏显示卡片Tab
        if (!hideSkillCardTab) {
            // The card tab shares the CARD gift type with the team tab but has its own enum
            // constant and index.
            giftTabIndexedList.add(
                GiftTabData(
                    GiftTabEnum.CARD, GiftType.CARD, "互动", index++,
                    R.drawable.dvr_gift_tab_unseleted,
                    R.drawable.dvr_gift_tab_seleted
                ).apply { GiftTabEnum.CARD.index = this.getIndex() }
            )
        }
        // 亲密Tab
        giftTabIndexedList.add(
            GiftTabData(
                GiftTabEnum.Relation, GiftType.GIFT, "亲密", index++,
                R.drawable.dvr_gift_tab_unseleted,
                R.drawable.dvr_gift_tab_seleted
            ).apply { GiftTabEnum.Relation.index = this.getIndex() }
        )
        //荣耀Tab
        giftTabIndexedList.add(
            GiftTabData(
                GiftTabEnum.Honor, GiftType.GIFT, "特权", index++,
                R.drawable.dvr_gift_tab_unseleted,
                R.drawable.dvr_gift_tab_seleted
            ).apply { GiftTabEnum.Honor.index = this.getIndex() }
        )
        // Returns a copy rather than the mutable builder list.
        return giftTabIndexedList.toList()
    }

    override fun onTabAttach() {
        super.onTabAttach()
    }

    override fun onTabDetach() {
        super.onTabDetach()
        // This stops both the team-tab query and the gift list listener. onTabAttach does not
        // resubscribe, so after detaching the flags no longer change.
        disposables.dispose()
    }

    companion object {
        const val TAG = "ImPanelTabDataProvider"
    }

}
