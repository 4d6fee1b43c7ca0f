/*
 * Shows the gift page for one tab, holding only items of type 17 from the package list.
 * Package-list update events arrive in onPackageReceive, which converts the payload, filters it
 * and hands it to setDataInMainThread. onEventBind and onEventUnBind attach and detach the event
 * binder, so updates arrive only between those calls. onResume records this tab in GiftStore and
 * may preselect the first item. Long-press tips are posted on the EventBus as ShowGiftTipEvent.
 */
package com.solvario.gifttab.packagecard

import android.os.Bundle
import ServiceLocator2.ServiceLocator
import app.gift.event2.ChannelPackageListUpdateEvent as Response
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.solvario.giftlib.core.bean.GiftShowInfo
import com.solvario.giftlib.core.bean.GiftTabEnum
import com.solvario.giftlib.core.bean.toGiftShowInfoList
import com.solvario.giftlib.core.data.GiftFetchApi
import com.solvario.giftlib.core.page.GiftItemViewHolder
import com.solvario.giftlib.core.page.QuadeLioPageFragment
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.mobile.EventBus
import com.yy.mobile.util.log.Logger
import gift.model.GiftStore
import renroTia.ShowGiftTipEvent

/**
 * 技能卡tab
 */
class SkillCardPackageFragment : QuadeLioPageFragment() {


    /**
     * Created lazily on first bind and kept, so later bind/unbind cycles reuse the same binder.
     */
    private var eventBinder : EventBinder? = null

    /**
     * 类型过滤
     */
    private fun filterSkillCardGifts(origin : Pair<List<GiftShowInfo<*>>?, Boolean>) : Pair<List<GiftShowInfo<*>>?, Boolean>{
        LogInjectManager.info("Inject_SkillCardPackageFragment",
                "filter", origin)
                // A null list stays null, and the Boolean flag passes through unchanged. Otherwise
                // the original order is kept: types [17, 3, 17] yield the two type-17 items.
                return Pair(origin.first?.let {
                    arrayListOf<GiftShowInfo<*>>().apply {
                        it.forEach { item ->
                            // 17: skill card gift type
                            if (item.type == 17) {
                                add(item)
                            }
                        }

                    }
                }, origin.second)
    }

    override fun onShowGiftItemTips(holder: GiftItemViewHolder, type: Int) {
        LogInjectManager.info("Inject_SkillCardPackageFragment",
                "onShowGiftItemTips", holder, type)
        val giftInfo = holder.getGiftInfo()
        Logger.d(TAG, "长按包裹礼物Tip" + giftInfo?.name)
        // The tip is posted only when both the holder's view and its gift info are non-null.
        holder.getView()?.let {
            giftInfo?.let { giftInfo ->
                val name = giftInfo.name
                // Falls back to 0 when GiftStore or its amount info is unavailable.
                val amount = ServiceLocator.get(GiftStore::class.java)?.getAmountInfo()?.amount ?: 0
                EventBus.getDefault().post(ShowGiftTipEvent(type, name, it, amount, giftInfo,false))
            }
        }

    }

    @BusEvent(scheduler = 4)
    fun onPackageReceive(event: Response) {
        LogInjectManager.info("Inject_SkillCardPackageFragment",
                "onPackageReceive", event)
        Logger.i(TAG, "onPackageReceive() called with: event = $event")
        // When the result or its list is null, the else branch runs.
        val packageGiftList = event.result?.packageGiftList
        if(packageGiftList != null) {
             val list = packageGiftList.toGiftShowInfoList(true, expand = event.propsDataExpand)
            // The list is filtered before display, and the flag is always false on this path.
            setDataInMainThread(filterSkillCardGifts(Pair(list, false)))
        } else {
            Logger.w(TAG, "ChannelPackageListUpdateEvent empty ")
            // Passes an empty list rather than null, so the page is cleared instead of left stale.
            setDataInMainThread(Pair(arrayListOf(), false))
        }
    }
    override fun onEventBind() {
        LogInjectManager.info("Inject_SkillCardPackageFragment",
                "onEventBind")
        super.onEventBind()
        // The null check keeps a second bind from replacing the binder created earlier.
        if (eventBinder == null) {
            eventBinder = SkillCardPackageEventProxy()
        }
        eventBinder?.bindEvent(this)
    }
    override fun onEventUnBind() {
        LogInjectManager.info("Inject_SkillCardPackageFragment",
                "onEventUnBind")
        super.onEventUnBind()
        eventBinder?.unBindEvent()
    }

    override fun onResume() {
        LogInjectManager.info("Inject_SkillCardPackageFragment",
                "onResume")
        super.onResume()
        DartsApi.getDartsNullable(GiftStore::class.java)?.setCurrentTab(GiftTabEnum.PackageCard)
        val selectedGift = DartsApi.getDartsNullable(GiftStore::class.java)?.getSelectedGift()?.giftInfo
        // Preselects the first shown item only when no gift is selected or the selected gift is
        // not type 17. A type-17 selection is left alone.
        if(selectedGift==null || selectedGift?.type != 17){
            currentGiftList()?.firstOrNull()?.also { giftInfo ->
                onShow(giftInfo.id,giftInfo.countDownStartTime)
            }
        }
    }

    override fun onSelectedTab(selectedGiftId: Long, countDownStartTime: String?) {
        LogInjectManager.info("Inject_SkillCardPackageFragment",
                "onSelectedTab", selectedGiftId, countDownStartTime)
        super.onSelectedTab(selectedGiftId, countDownStartTime)
        Logger.i(TAG, "onSelectedTab selectedGiftId=$selectedGiftId")
        // Requests the package list again each time this tab is selected.
        ServiceLocator.get(GiftFetchApi::class.java)?.fetchPackageList(getRoomType(), true)
    }
    companion object Factory {
        private const val TAG = "SkillCardPackageFragment"
        fun newInstance(type: GiftTabEnum): SkillCardPackageFragment {
          LogInjectManager.info("Inject_SkillCardPackageFragment\$Companion",
                "instance", type);
                val args = Bundle()
                // The tab is stored by enum name under "giftType", so a reader must resolve it by
                // name.
                args.putString("giftType", type.name)
                val frag = SkillCardPackageFragment()
                frag.arguments = args
                return frag
            }

    }

}
