/*
 * Builds the honor gift tab's list. On each channel gift list update, it parses the honor entries
 * from the expand string and resolves them to gift infos. It then requests privileges for their
 * prop ids to fill each gift's unlock state, lock tips and popup URL before the list is set. The
 * resolved list and the expand string are kept so that a privilege change notice can repeat the
 * request without a new list event. Failed sends with code -412 open the gift's lock popup.
 */
package com.solvario.gifttab.honortab

import android.os.Bundle
import android.view.View
import app.channel.admin.ChannelMarkerEventArgs
import app.gift.event2.ChannelGiftListUpdateEvent
import app.gift.event2.MultipleSendGiftResultEvent
import app.gift.event2.SingleSendGiftResultEvent
import com.solvario.giftlib.core.bean.GiftTabEnum
import com.solvario.giftlib.core.bean.parseExpandHonor
import com.solvario.giftlib.core.bean.toGiftShowInfoList
import com.solvario.giftlib.core.data.GiftFetchApi
import com.solvario.giftlib.core.page.QuadeLioPageFragment
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.common.http.HttpServiceFactory
import com.yy.core.room.bean.WinType
import com.yy.dreamer.webview.WebDialogHelper as ToastUtil
import com.yy.mobile.plugin.fennero.ui.utils.NumberParser
import com.yy.mobile.util.log.Logger
import io.reactivex.schedulers.Schedulers
import common.AppConstants
import ServiceLocator2.ServiceLocator
import melmetro.api.GiftHonorEventProxy
import melmetro.api.MelmeTroApi
import tv.athena.gift.core.giftapi.bean.GiftInfo

class GiftHonorPageFragment : QuadeLioPageFragment() {

    companion object {
        const val TAG = "GiftHonorPageFragment"
        /**
         * Passes the tab as its enum name under the "giftType" argument key, so it survives
         * fragment re-creation.
         */
        fun newInstance(giftTab: GiftTabEnum): GiftHonorPageFragment {
            val args = Bundle().apply {
                putString("giftType", giftTab.name)
            }
            return GiftHonorPageFragment().apply {
                arguments = args
            }
        }
    }

    private var eventBinder12: EventBinder? = null

    /**
     * Last resolved honor gifts, replaced on each list update and reused by
     * onPrivilegeChangeNotice; empty until the first update arrives.
     */
    private var honorGiftList: List<GiftInfo> = arrayListOf()

    /**
     * Expand string from the last list update, stored with honorGiftList so a later refresh builds
     * show infos from the same expand data.
     */
    private var propsDataExpand = ""

    /**
     * 礼物列表更新时，解析荣誉礼物并刷新特权数据
     */
    @BusEvent(scheduler = 4)
    fun onChannelGiftListUpdate(event: ChannelGiftListUpdateEvent) {
        Logger.debug(TAG, "fetchHonorGiftList")
        val list = mutableListOf<GiftInfo>()
        // A missing result falls back to an empty string, so the update still runs and replaces
        // the stored state.
        val propsDataExpand = event.result?.propsDataExpand ?: ""
        val items = parseExpandHonor(propsDataExpand)
        Logger.debug(TAG, "fetchHonorGiftList size: ${items.size}")
        items.forEach { item ->
            val extractedNumberSign = NumberParser.parseInt(item)
            // If the gift service is missing, or the id cannot be resolved for the current room
            // type, the entry is dropped silently, so the list can be shorter than items.
            val giftInfo = ServiceLocator.getService(GiftFetchApi::class.java)?.getGiftInfo(getRoomType(), extractedNumberSign)
            giftInfo?.let {
                list.add(it)
            }
        }
        // 保存下来，特权变更通知时用于重新刷新
        honorGiftList = list
        // The this qualifier is required because the local propsDataExpand shadows the field.
        this.propsDataExpand = propsDataExpand
        refreshPrivilegeAndSetData(list, propsDataExpand)
    }

    @BusEvent(scheduler = 4)
    fun onPrivilegeChangeNotice(event: ChannelMarkerEventArgs) {
        Logger.debug(TAG, "onPrivilegeChangeNoticeEvent")
        // Reuses the stored list instead of parsing again; before any list update, this sets an
        // empty list without a request.
        refreshPrivilegeAndSetData(honorGiftList, propsDataExpand)
    }

    /**
     * 批量发送礼物结果事件
     */
    @BusEvent(scheduler = 4)
    fun onReceiveMultipleSendGiftResult(event: MultipleSendGiftResultEvent) {
        Logger.debug(TAG, "onReceiveMultipleSendGiftResult called $event")
        if (!event.isSuccess()) {
            showHonorGiftPage(event.getFailedCode(), event.getGiftId())
        }
    }

    /**
     * 单个发送礼物事件
     */
    @BusEvent(scheduler = 4)
    fun onReceiveSingleSendGiftResult(event: SingleSendGiftResultEvent) {
        Logger.debug(TAG, "onReceiveSingleSendGiftResult called $event")
        if (!event.isSuccess()) {
            showHonorGiftPage(event.getFailedCode(), event.getGiftId())
        }
    }

    /**
     * 送礼失败码为 -412 时，弹出该礼物的锁定弹窗
     */
    private fun showHonorGiftPage(errorCode: Int?, giftId: Int) {
        // Only this failure code opens a popup; a null code never matches, and other failures are
        // ignored here.
        if (errorCode == -412) {
            Logger.debug(TAG, "showHonorGiftPage: giftId: $giftId")
            val giftInfo = getGiftInfoById(giftId.toLong())
            val toastMessage = giftInfo?.lockPopupUrl
            // Nothing is shown when the gift cannot be found or has no popup URL.
            if (!toastMessage.isNullOrEmpty()) {
                ToastUtil.showWindow(toastMessage, WinType.Center.type)
            }
        }
    }

    /**
     * 拉取礼物特权（解锁状态、锁定提示、锁定弹窗）后设置数据，失败时直接设置原数据
     */
    private fun refreshPrivilegeAndSetData(giftInfoList: List<GiftInfo>, propsDataExpand: String) {
        val propIds = giftInfoList.map { it.propsId.toLong() }
        // An empty id list skips the network call and sets the plain, empty data straight away.
        if (propIds.isNotEmpty()) {
            addDisposable(HttpServiceFactory.getInstance().create(AppConstants.BASE_URL, MelmeTroApi::class.java)
                .getMelmeTro(MelmeTroReq(propIds))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe({ resp ->
                    Logger.debug(TAG, "fetchMelmeTro $resp")
                    // Show infos are built before the code check, so a non-zero code or an empty
                    // privilege list still sets the unenriched list.
                    val showInfoList = giftInfoList.toGiftShowInfoList(isHonor = true, expand = propsDataExpand)
                    if (resp.result?.code == 0 && !resp.propPrivilegeInfos.isNullOrEmpty()) {
                        // Duplicate propIds keep the last entry. Show infos without a matching
                        // entry keep their defaults. Example: for ids [11, 12] with privileges
                        // only for 12, just the second item is updated.
                        val listMap = resp.propPrivilegeInfos.associateBy { it.propId } // 将列表转为以propId为key的Map
                        showInfoList.forEach { giftShowInfo ->
                            listMap[giftShowInfo.id]?.let { info ->
                                giftShowInfo.unlock = info.unlock
                                giftShowInfo.lockTips = info.lockTips
                                giftShowInfo.lockPopupUrl = info.lockPopupUrl
                            }
                        }
                    }
                    setDataInMainThread(showInfoList to false)
                },
                    { error ->
                        Logger.error(TAG, "fetchMelmeTro onError $error")
                        // On error the plain list is still set, so a failed request still replaces
                        // the shown data.
                        setDataInMainThread(
                            giftInfoList.toGiftShowInfoList(isHonor = true, expand = propsDataExpand) to false,
                        )
                    }
                ))
        } else {
            setDataInMainThread(giftInfoList.toGiftShowInfoList(isHonor = true, expand = propsDataExpand) to false,)
        }
    }

    override fun onEventBind() {
        super.onEventBind()
        // The binder is created once and reused on later binds; unbinding keeps the instance for
        // the next onEventBind.
        if (eventBinder12 == null) {
            eventBinder12 = GiftHonorEventProxy()
        }
        eventBinder12?.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        eventBinder12?.unBindEvent()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.debug(TAG, "onViewCreated")
    }
}
