/*
 * Automatically opens a first-recharge page in a room, at most once per calendar day for each
 * logged-in user. When the view is created, it asks the first-recharge service for package info,
 * and the same info can also arrive as a bus event. If the package can be bought, a delayed
 * re-query is scheduled, and its answer decides whether to post an IndexJumpState event. Two
 * per-user preference entries, the last shown date and a count, gate the jump. Channel changes,
 * leaving the channel, a shown dialog and view destruction cancel pending runnables, and
 * destruction also drops the callbacks.
 */
package com.yy.mobile.plugin.fennero.ui.components.bubble

import ServiceLocator2.ServiceLocator
import app.channel.admin.IndexJumpState
import channel.JoinChannelEvent
import channel.SubChannelChangeEvent
import channel.LeaveChannelEvent
import preference.PreferenceHelper
import app.room.event.RoomDetailInfoEventArgs
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import channel.gift.event.EmptyEventArgs
import channel.gift.event.FirstRechargeGiftArgs
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.common.util.DateUtils
import com.yy.mobile.EventBus
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.lantaren.bean.FirstRechargeGiftPackageInfo
import com.yy.mobile.plugin.fennero.ui.components.BaseRoomComponent
import com.yy.mobile.plugin.fennero.ui.components.gift.first.FirstRechargeGiftApi
import com.yy.mobile.plugin.fennero.ui.components.gift.first.FirstRechargeGiftCallback
import com.yy.mobile.plugin.fennero.ui.components.gift.first.entity.PopupInfoVoType
import com.yy.mobile.plugin.fennero.ui.dlc.NewFragment
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.NumberUtil
import event2.MicRewardListEvent
import kotlin.jvm.JvmStatic

open class BaseRoomGiftPackageBubbleComponent : BaseRoomComponent() {
    private var bubbleView: View? = null
    private var bubbleContainer: ViewGroup? = null
    private var firstRechargeInfo: FirstRechargeGiftPackageInfo? = null
    private var eventBinder: EventBinder? = null
    /**
     * Final stage: runs on the delayed re-query's answer and decides whether and how to jump to
     * the recharge page.
     */
    private val autoShowCallbackInstance: FirstRechargeGiftCallback = object : FirstRechargeGiftCallback {
        override fun onGetFirstRechargePkg(info: FirstRechargeGiftPackageInfo?) {
            // A null info counts as valid. Its autoPop then falls back to 0 below.
            val validInfo = info == null || info.canBuy

            if (!validInfo) {
                return
            }

            val popWaitDay = info?.autoPop ?: 0
            // isTodayShowed is evaluated first and writes a count of "0" when the stored day is
            // not today. The second operand is reached only in that case, so autoPop is compared
            // with 0. For example, autoPop 2 with yesterday's date stored passes, while a date of
            // today stops here.
            if (!isTodayShowed() && popWaitDay > getTodayShowedTime()) {
                Logger.info("LantaRenGiftPackageBubbleComponent", "show first gift dialog")
                val templateManager = ServiceLocator.obtain(ITemplateManager::class.java)
                // When the template manager reports isPcDorlaNia, no jump is made at all.
                if (templateManager?.isPcDorlaNia() == true) {
                    return
                }

                val firstRecharge = ServiceLocator.obtain(FirstRechargeGiftApi::class.java)

                val cacheBean = firstRecharge?.getFirstRechargeGiftPackageInfoByCache()

                // The decision is made on the cached pop links, not on the info passed in
                val popLinks = cacheBean?.popLink?.link
                if (!popLinks.isNullOrEmpty()) {
                    // Only the first cached link decides the branch. A non-LowPrice type jumps
                    // immediately without the first-charge flag.
                    if (popLinks[0].popupType != PopupInfoVoType.LowPrice.type) {
                        Logger.info("LantaRenGiftPackageBubbleComponent", "first pop is not lower price")
                        showFirstRecharge()
                    } else {
                        // For a LowPrice first link, the MicRewardListEvent handler supplies a
                        // list. A non-empty list jumps normally.
                        EventBus.getDefault().post(MicRewardListEvent { list ->
                            Logger.info("LantaRenGiftPackageBubbleComponent", "RewardSeatInfoEventArgs list: " + list)
                            if (list.isNotEmpty()) {
                                showFirstRecharge()
                            } else {
                                // With an empty list, the jump happens only if some link is a
                                // FirstRecharge or ZhioFirstChargeBag type, and then with the
                                // first-charge flag set.
                                val hasFirstCharge = popLinks.any { popupInfo ->
                                    popupInfo.popupType == PopupInfoVoType.FirstRecharge.type || popupInfo.popupType == PopupInfoVoType.ZhioFirstChargeBag.type
                                }

                                Logger.info(
                                    "LantaRenGiftPackageBubbleComponent",
                                    "pop list hasFirstCharge: " + hasFirstCharge
                                )

                                if (hasFirstCharge) {
                                    showFirstRecharge(isJumpToFirstCharge = true)
                                }
                            }
                        })
                    }
                }

            }
        }
    }
    private var autoShowCallback: FirstRechargeGiftCallback? = autoShowCallbackInstance
    /**
     * First stage: fed by checkIsShowDialog and by the FirstRechargeGiftArgs bus event.
     */
    private val isShowDialogCallbackInstance: FirstRechargeGiftCallback = object : FirstRechargeGiftCallback {
        override fun onGetFirstRechargePkg(info: FirstRechargeGiftPackageInfo?) {
            Logger.debug("LantaRenGiftPackageBubbleComponent", "isShowDialogCallBack info=" + info)
            firstRechargeInfo = info
            if (firstRechargeInfo?.canBuy == true) {
                firstRechargeInfo?.let {
                    // Removing before posting keeps at most one pending query, so repeated answers
                    // restart the wait instead of stacking it.
                    handler.removeCallbacks(showDialogRunnable)
                    // delayTime is in seconds. A value of 3 waits 3000 ms before the re-query.
                    handler.postDelayed(showDialogRunnable, it.delayTime * 1000L)
                }
            }
        }
    }
    private var isShowDialogCallback: FirstRechargeGiftCallback? = isShowDialogCallbackInstance
    /**
     * The re-query passes whatever autoShowCallback holds when it runs, which is null after
     * onDestroyView.
     */
    private val showDialogRunnable = Runnable {
        val firstGiftService = ServiceLocator.obtain(FirstRechargeGiftApi::class.java)
        firstGiftService?.getFirstRechargeGiftPackageInfo(autoShowCallback, viewLifecycleOwner)
    }
    private val hideBubbleRunnable = Runnable {
        hideBubble()
    }

    private fun checkIsShowDialog() {
        Logger.info("LantaRenGiftPackageBubbleComponent", "checkIsShowDialog")
        val firstGiftService = ServiceLocator.obtain(FirstRechargeGiftApi::class.java)
        firstGiftService?.getFirstRechargeGiftPackageInfo(isShowDialogCallback, viewLifecycleOwner)
    }

    /**
     * Keys are the prefix plus the uid, so each user keeps a separate date and count.
     */
    private fun getGiftPackageDayKey(): String {
        return DAY_KEY_PREFIX + LoginHelper.getUid()
    }

    private fun getGiftPackageTimeKey(): String {
        return TIME_KEY_PREFIX + LoginHelper.getUid()
    }

    /**
     * Reads the count of automatic shows. A missing entry becomes an empty string before it is
     * parsed.
     */
    private fun getTodayShowedTime(): Int {
        val preference = PreferenceHelper.getPreference()
        val day = preference.get(getGiftPackageTimeKey()) ?: ""
        Logger.debug("LantaRenGiftPackageBubbleComponent", "TodayShowedTime :" + day)
        return NumberUtil.parseInt(day)
    }

    private fun hideBubble() {
        bubbleContainer?.visibility = View.GONE
    }

    /**
     * Writes today's date first, then stores the count plus one. After this, isTodayShowed returns
     * true for the rest of the day, which blocks further automatic jumps.
     */
    private fun saveTodayShowed() {
        PreferenceHelper.getPreference().put(getGiftPackageDayKey(), DateUtils.formatDate(System.currentTimeMillis()))
        PreferenceHelper.getPreference().put(getGiftPackageTimeKey(), (getTodayShowedTime() + 1).toString())
    }

    private fun showFirstRecharge(isJumpToFirstCharge: Boolean = false) {
        // The second argument carries whether to land on the first-charge page.
        EventBus.getDefault().post(IndexJumpState(true, isJumpToFirstCharge))
        saveTodayShowed()
    }

    /**
     * Switching sub-channel drops any pending hide or delayed query, so a jump is never triggered
     * for the previous sub-channel.
     */
    override fun onChangeSubChannelBefore(args: SubChannelChangeEvent) {
        super.onChangeSubChannelBefore(args)
        handler.removeCallbacks(hideBubbleRunnable)
        handler.removeCallbacks(showDialogRunnable)
    }

    override fun onJoinChannelSuccess(args: JoinChannelEvent) {
    }

    override fun onLeaveCurrentChannel(args: LeaveChannelEvent) {
        handler.removeCallbacks(hideBubbleRunnable)
        handler.removeCallbacks(showDialogRunnable)
    }

    override fun onRoomDetailInfoEvent(args: RoomDetailInfoEventArgs) {

    }

    /**
     * Not a pure query: on a new day it also resets the stored count to "0" before returning
     * false.
     */
    fun isTodayShowed(): Boolean {
        val recodeDay = PreferenceHelper.getPreference().get(getGiftPackageDayKey()) ?: ""
        val today = DateUtils.formatDate(System.currentTimeMillis())
        Logger.debug("LantaRenGiftPackageBubbleComponent", "isTodayShowed recodeDay=" + recodeDay + ",today  =" + today)
        if (today != recodeDay) {
            PreferenceHelper.getPreference().put(getGiftPackageTimeKey(), "0")
        }
        return today == recodeDay
    }

    @BusEvent(scheduler = 2)
    fun onDialogShow(arg: EmptyEventArgs) {
        handler.removeCallbacks(hideBubbleRunnable)
        handler.removeCallbacks(showDialogRunnable)
        saveTodayShowed()
    }

    @BusEvent(scheduler = 2)
    fun onGetFirstRechargePkg2(arg: FirstRechargeGiftArgs) {
        Logger.info("LantaRenGiftPackageBubbleComponent", "onGetFirstRechargePkg")
        isShowDialogCallback?.onGetFirstRechargePkg(arg.info)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        bubbleView = inflater.inflate(
            R.layout.channel_fragment_bottom_gift_package_bubble_layout,
            container, false
        )
        // Both callbacks are restored here because onDestroyView clears them, so a recreated view
        // works again.
        autoShowCallback = autoShowCallbackInstance
        isShowDialogCallback = isShowDialogCallbackInstance
        // Starts the flow as soon as the view exists. Answers use viewLifecycleOwner.
        checkIsShowDialog()
        // The bubble view was assigned just above, so the non-null assertion cannot fail here.
        return bubbleView!!
    }

    override fun onDestroyView() {
        super.onDestroyView()
        handler.removeCallbacks(showDialogRunnable)
        handler.removeCallbacks(hideBubbleRunnable)
        // Nulling the callbacks makes late service answers and bus events no-ops for this
        // destroyed view.
        autoShowCallback = null
        isShowDialogCallback = null
    }

    override fun onEventBind() {
        super.onEventBind()
        // The binder is created once and reused across bind and unbind cycles.
        if (eventBinder == null) {
            eventBinder = GiftPackageBubbleEventProxy()
        }
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        eventBinder?.unBindEvent()
    }


    companion object {
        private const val TAG = "LantaRenGiftPackageBubbleComponent"

        private var sFirstGiftFlag: Boolean = false

        private const val SHOW_DELAY_MS: Long = 5000

        /**
         * Both prefixes are combined with the uid in the key builders above.
         */
        private const val DAY_KEY_PREFIX: String = "first_gift_day"
        private const val TIME_KEY_PREFIX: String = "first_gift_time"

        @JvmStatic
        @NewFragment
        fun newInstance(): BaseRoomGiftPackageBubbleComponent {
            return BaseRoomGiftPackageBubbleComponent()
        }
    }
}
