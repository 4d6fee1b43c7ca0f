/*
 * Hosts the gift panel engine inside a fragment. onViewCreated installs QuadeLioEngine with the
 * subclass's room type, part condition and optional view holder factory, and onDestroyView
 * uninstalls it, along with the FreeRalmeNoManager service, the provider registry and the timer.
 * showPanel forwards to the engine, but if it finds the engine uninstalled it reinstalls it and
 * defers the show by 100 ms. Each show records the target uid and restarts a per-second timer that
 * posts TimeEvent ticks on the EventBus, and handleShowPanel reopens the panel with the stored
 * uid, tab and selection.
 */
package com.solvario.giftlib.uiwrapper

import ServiceLocator2.ServiceLocator
import gift.model.GiftStore
import gift.provider.GiftProviderRegistry
import event2.TimeEvent

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.solvario.giftlib.core.bean.GiftShowInfo
import com.solvario.giftlib.core.bean.GiftTabEnum
import com.solvario.giftlib.core.bean.getTab
import com.solvario.giftlib.core.obveto.ObveToDialogHelper
import com.solvario.giftlib.uiwrapper.QuadeLioComponent.Companion.FROM
import com.solvario.giftlib.uiwrapper.QuadeLioComponent.QuadeLioHideListener
import com.solvario.giftlib.uiwrapper.QuadeLioComponent.QuadeLioShowListener
import com.solvario.giftlib.uiwrapper.holder.QuadeLioItemViewHolderFactory
import com.duowan.mobile.dispatcher.model.RoomType
import com.yy.mobile.EventBus
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.freegift.FreeRalmeNoManager
import com.yy.mobile.util.RxUtils
import com.yy.mobile.util.log.MLog
import com.yy.peiwan.baseui.BaseMainFragmentWithScope

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

/**
 * 礼物面板装饰器
 */
abstract class QuadeLioComponentWrapper : BaseMainFragmentWithScope() {

    abstract fun getRoomType():RoomType
    //用户配置条件配置
    abstract fun getQuadeLioConfig() : CombinePanelParts.CombinePanelPartCondition
    /**
     * Written by getTargetSelectedTabEnum and onTabChanged, and read by handleShowPanel as the tab
     * to reopen.
     */
    var mCurrentGiftTabEnum : GiftTabEnum = GiftTabEnum.Gift

    private var secondsTimer: Disposable? = null
    /**
     * Number of ticks emitted since the last start; stopSecondsTimer resets it to 0.
     */
    private var secondsTime = 0

    /**
     * Has a side effect: resolving the tab overwrites mCurrentGiftTabEnum with the store's current
     * tab, or Gift if there is none.
     */
    fun getTargetSelectedGift(): GiftShowInfo<*>? {
        MLog.info(TAG, "getTargetSelectedGift")
        val giftStore = ServiceLocator.getService(GiftStore::class.java)
        // A missing store gives no selected gift; a null current tab selects from the Gift tab.
        val selectedGift = giftStore
            ?.getSelectedGift(getTargetSelectedTabEnum(giftStore.getCurrentTab()))
        return selectedGift?.giftInfo
    }

    /**
     * 如果tab有变化 需要重写
     */
    open fun getRealShowTabIndex(tabID:Int): Int {
        MLog.info(TAG, "getRealShowTab tabID:$tabID")
        // Maps the id to its tab enum through getTab and returns that enum's index; subclasses
        // with another tab layout override this.
        return getTab(tabID).index
    }


    open fun getTargetSelectedTabEnum(currentTab: GiftTabEnum?): GiftTabEnum {
        // A null tab falls back to Gift, and the result is stored as the current tab before it is
        // returned.
        mCurrentGiftTabEnum = currentTab ?: GiftTabEnum.Gift
        MLog.info(TAG, "getTargetSelectedTabEnum $mCurrentGiftTabEnum")
        return mCurrentGiftTabEnum
    }

    fun getCurSelectedGiftInfo(): GiftShowInfo<*>? {
        MLog.info(TAG, "getCurSelectedGiftInfo")
        // Reads the engine's selection directly, without the tab resolution that
        // getTargetSelectedGift does.
        return QuadeLioEngine.getCurSelectedGiftInfo()
    }

    open fun getQuadeLioItemViewHolderFactory() : QuadeLioItemViewHolderFactory? {
        // With null, installQuadeLioEngine registers no custom view holder factory.
        return  null
    }

    /**
     * 关闭礼物面板
     */
    open fun hide(lister: QuadeLioHideListener? = null) {
        MLog.info(TAG, "hide")
        QuadeLioEngine.hide(lister)
    }

    /**
     * 显示礼物面板
     * @param targetUid 显示给哪个uid
     * @param tab 打开默认显示第几个tab  0 为第一个
     * @param selectedGiftId 需要默认展示的giftId
     * @param countDownStartTime 倒计时开始时间
     * @param lister 面板监听
     * @param from 打开来源
     * @param showCallback 面板显示后的回调
     */
    open fun showPanel(targetUid: Long, tab : Int = 0, selectedGiftId : Long = -1L, countDownStartTime: String?,
                       lister: QuadeLioShowListener? = null,
                       from: FROM = FROM.GIFT,
                       showCallback: () -> Unit) {
        MLog.info(TAG, "showPanel")

        var needInstallPanelComponent = false
        //触发了一个bug
        if (QuadeLioEngine.isUninstalled()) {
            MLog.warn(
                TAG,
                "触发了bug，QuadeLioEngine有问题 getRoomBizType=${getRoomType()}"
            )
            installQuadeLioEngine()
            needInstallPanelComponent = true
        }
        if(needInstallPanelComponent) {
            // The deferred call captures every argument, so the show runs 100 ms after the
            // reinstall with the same inputs.
            handler.postDelayed(
                {
                    realHandleShowPanel(targetUid, tab, selectedGiftId, countDownStartTime, lister, from, showCallback)
                }, 100L )
        } else {
            realHandleShowPanel(targetUid, tab, selectedGiftId, countDownStartTime, lister, from, showCallback)
        }
    }


    /**
     * Stays 0 until the first show; handleShowPanel reuses it as the target.
     */
    private var lastTargetUid = 0L

    /**
     * 再次显示礼物面板：上次显示的目标uid、当前tab和选中的礼物
     */
    fun handleShowPanel() {
        // This call runs first, so mCurrentGiftTabEnum is refreshed before its index is read. For
        // example, with no current tab in the store, the Gift index is used, and with no selection
        // the id is -1 and the countdown null.
        val info = getTargetSelectedGift()
        showPanel(lastTargetUid, mCurrentGiftTabEnum.index, info?.id ?: -1L, info?.countDownStartTime) {}
    }

    private fun installQuadeLioEngine() {
        MLog.info(TAG, "installQuadeLioEngine")
        // The condition and optional factory are set on the engine before install attaches it
        // through childFragmentManager.
        val quadeLioConfig = getQuadeLioConfig()
        val quadeLioEngine = QuadeLioEngine.withRoomBizType(activity, getRoomType())
        quadeLioEngine.configPartCondition(quadeLioConfig)
        getQuadeLioItemViewHolderFactory()?.apply {
            quadeLioEngine.registerQuadeLioItemViewHolderFactory(this)
        }
        quadeLioEngine.install(childFragmentManager)
    }

    private fun realHandleShowPanel(
        targetUid: Long, tab: Int, selectedGiftId: Long,
        countDownStartTime: String?, lister: QuadeLioShowListener?, from: FROM,
        showCallback: () -> Unit
    ) {
        // The uid is stored before the engine call so that a later handleShowPanel targets the
        // same user.
        lastTargetUid = targetUid
        QuadeLioEngine.selectTargetUid(targetUid)
        //显示礼物面板
        QuadeLioEngine.show(
            tab,
            selectedGiftId,
            countDownStartTime,
            lister, from
        )
        // The callback runs right after the show request, and the timer then restarts from tick 0.
        showCallback()
        startSecondsTimer()
        ObveToDialogHelper.checkShowObveToDialog(activity, getRoomType())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        MLog.info(TAG, "onCreateView")
        // Paired with the onDestroy call in onDestroyView.
        ServiceLocator.getService(FreeRalmeNoManager::class.java)?.onCreate()
        return inflater.inflate(R.layout.fragment_gift_panel_wrapper, container, false)
    }

    fun onSelectedGift(info: GiftShowInfo<*>) {
        MLog.info(TAG, "onSelectedGift")
        QuadeLioEngine.onSelectedGift(info)
    }

    fun onSelectedTab(position: Int) {
        MLog.info(TAG, "onSelectedTab pos:$position")
        QuadeLioEngine.onSelectedTab(position)
    }

    fun onTabChanged(tabEnum: GiftTabEnum) {
        MLog.info(TAG, "onTabChanged tabEnum:$tabEnum")
        // The local tab is updated before forwarding, so handleShowPanel reopens on this tab.
        mCurrentGiftTabEnum = tabEnum
        QuadeLioEngine.onTabChanged(tabEnum)
    }

    override fun onDestroy() {
        super.onDestroy()
        MLog.info(TAG, "onDestroy")
    }

    override fun onDestroyView() {
        MLog.info(TAG, "onDestroyView")
        super.onDestroyView()
        ServiceLocator.getService(FreeRalmeNoManager::class.java)?.onDestroy()
        // The timer is disposed here, and stopSecondsTimer below also resets the tick count.
        secondsTimer?.let { RxUtils.dispose(it) }
        GiftProviderRegistry.release()
        stopSecondsTimer()
        // Once uninstalled, a later showPanel sees isUninstalled and installs the engine again.
        QuadeLioEngine.unInstall()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        MLog.info(TAG, "onViewCreated")
        // The engine is installed once the view exists, and the onViewCreatedInited hook runs
        // after that, so subclasses find it installed.
        installQuadeLioEngine()
        onViewCreatedInited()
    }

    open fun onViewCreatedInited() {
        MLog.info(TAG, "onViewCreatedInited")
    }

    open fun startSecondsTimer() {
        // Stopping first keeps at most one subscription alive and resets the count.
        stopSecondsTimer()
        MLog.info(TAG, "startSecondsTimer")
        // With an initial delay of 0 this emits 0 at once and then 1, 2 and so on each second,
        // posting each tick on an io thread. After ticks 0, 1 and 2, secondsTime is 3.
        secondsTimer = Observable.interval(0,1, TimeUnit.SECONDS)
            .observeOn(Schedulers.io())
            .onTerminateDetach()
            .subscribe({
                EventBus.getDefault().post(
                    TimeEvent(
                        it.toInt()
                    )
                )
                secondsTime = it.toInt() + 1
            })
    }

    open fun stopSecondsTimer() {
        MLog.info(TAG, "stopSecondsTimer")
        // With no timer yet, the safe call does nothing and only the count is reset.
        secondsTimer?.dispose()
        secondsTime = 0
    }

    companion object {
        const val TAG = "QuadeLioComponentWrapper"
    }
}
