/*
 * Sends a gift on behalf of a web page call. globalSendGift checks the receiver list, the network,
 * the login state, and that the gift id resolves in the current room's revenue service. It then
 * either posts a ChannelLoveSendMultiGiftEvent in love rooms or calls sendLantaRenGift.
 * sendLantaRenGift maps the receiver uids to seat entries, picks the sender's seat order, attaches
 * the host uid from getCompereUid, tags the PK state and any confession text, and hands the
 * request to GiftSendReceiveManager. Every early exit shows a toast and reports a failed send with
 * code -10000 and the receiver list.
 */
package com.yy.mobile.plugin.fennero.gift

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.solvario.gift.buss.GiftSendReceiveManager
import com.solvario.gift.buss.bean.CCSendGiftRequestWrapper
import com.solvario.gift.buss.bean.swapToSimple
import com.solvario.giftlib.core.bean.GiftTabEnum
import com.solvario.giftlib.core.bean.toGiftShowInfo
import com.solvario.giftlib.uiwrapper.QuadeLioEngine
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.common.util.AppContextHolder
import com.yy.mobile.EventBus
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.event.ChannelLoveSendMultiGiftEvent
import com.yy.mobile.plugin.fennero.core.pk.PkStateApi
import com.yy.mobile.plugin.fennero.core.pk.MidaTiaPkApi
import com.yy.mobile.plugin.fennero.core.reven.RevenueSdkInit
import com.yy.mobile.util.NetUtil
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import app.gift.api.toRevenueType
import app.seat.RoomSeatManager
import app.seat2.getRoomSeatInfoByUid
import app.lantaren.report.LantaRenGiftReport
import app.lantaren.seat.SeatBussProcess
import ConfigModule.ConfigService
import ServiceLocator2.ServiceLocator
import user.ChannelInfoProvider
import tv.athena.gift.core.giftapi.bean.GiftInfo
import java.util.Random

object GiftSender {

    /**
     * Builds and dispatches the send request. The caller must already have resolved currentGift,
     * because here propsId is used only in the failure report.
     */
    private fun sendLantaRenGift(
        receiveUidList: List<Long>,
        propsId: Int,
        currentGift: GiftInfo,
        count: Int,
        h5expand: String,
        usedPostion: Int
    ) {
        LogInjectManager.info("Inject_GiftSenderFactory", "sendLantaRenGift", receiveUidList, propsId, currentGift, count, h5expand, usedPostion)
        // Sorting by targetPos means receivers seated at positions 2 and 1 are sent in seat order
        // 1 then 2, whatever their order in receiveUidList.
        val targetList = getRoomSeatInfoByUid(receiveUidList).toMutableList().apply { sortBy { it.targetPos } }
        Logger.i("SendGiftApiMethod", "fromH5 target user: $targetList")
        // An empty result means none of the receivers could be matched to seat info, so nothing is
        // sent.
        if (targetList.isEmpty()) {
            Logger.i("SendGiftApiMethod", "room seat is empty")
            ToastUtil.show("请选择您要赠送的用户")
            LantaRenGiftReport.reportSendGiftResult(
                success = false,
                "-1",
                code = -10000,
                propsId.toString(),
                receiveUidList.toMutableList(),
                "H5调用送礼JS接口，查不到目标用户座位信息"
            )
            return
        }
        // The sender's seat order is 0 for the room owner, otherwise the order from the seat
        // implementation, and -1 when no seat implementation is available.
        val order = if (ServiceLocator.getService(ChannelInfoProvider::class.java)?.isRoomOwner(LoginHelper.getUserUid()) == true) {
            0 //房主座位序号为0
        } else {
            SeatBussProcess.getSeatImp()?.getSeatOrder(LoginHelper.getUserUid()) ?: -1
        }
        val giftShowInfo = currentGift.toGiftShowInfo().swapToSimple()
        val ownerUid = getCompereUid()
        val requestWrapper = CCSendGiftRequestWrapper(order, giftShowInfo, count, receivers = targetList, supportCombo = false, isPackage = false, h5Expand = h5expand, micCompere = ownerUid)
        // Any of the three MidaTiaPkApi states marks the request with sub-type 2. The cast assumes
        // the service is registered.
        if ((ServiceLocator.getService(MidaTiaPkApi::class.java) as MidaTiaPkApi).isPkPlaying() || (ServiceLocator.getService(MidaTiaPkApi::class.java) as MidaTiaPkApi).isPKPunishing() || (ServiceLocator.getService(MidaTiaPkApi::class.java) as MidaTiaPkApi).isPKStopped()) {
            //pk中
            requestWrapper.expand.grabLoveSubType = 2
        }
        // This check runs after the MidaTiaPkApi states, so when both apply the value 3 overwrites
        // 2.
        if (DartsApi.getDartsNullable(PkStateApi::class.java)?.getSeltaLixComponentShowState() == true) {
            //pk中
            requestWrapper.expand.grabLoveSubType = 3
        }
        requestWrapper.expand.usedPostion = usedPostion
        // A gift counts as a confession gift when its id appears in the Confession tab list. A
        // null list gives false.
        val confessionGift = QuadeLioEngine.getCurrentGiftList(GiftTabEnum.Confession)?.find { it.id.toInt() == currentGift.propsId } != null
        Logger.i("SendGiftApiMethod", "isConfessionGift $confessionGift, ${currentGift.propsId}, ${currentGift.name}")
        if (confessionGift) {
            // Confession gifts carry one configured text chosen at random by
            // getRandomConfessionText.
            requestWrapper.apply {
                this.isConfessionGift = true
                confessionText = getRandomConfessionText()
            }
        }
        Logger.i("SendGiftApiMethod", "fromH5 requestWrapper: $requestWrapper")
        GiftSendReceiveManager.sendGift(requestWrapper)
    }


    /**
     * This is the public entry point. The guards run in this order and the first failure stops the
     * send, so an offline, logged-out user with an empty list sees only the empty-list toast.
     */
    fun globalSendGift(receiveUidList: List<Long>, propsId: Int, count: Int, h5expand: String, usedPostion: Int) {
        LogInjectManager.info("Inject_GiftSenderFactory", "globalSendGift", receiveUidList, propsId, count, h5expand, usedPostion)
        if (receiveUidList.isEmpty()) {
            ToastUtil.show("收礼人列表为空")
            LantaRenGiftReport.reportSendGiftResult(
                success = false,
                "-1",
                code = -10000,
                propsId.toString(),
                receiveUidList.toMutableList(),
                "收礼人列表为空"
            )
            return
        }
        val context = AppContextHolder.getAppContext().context
        if (!NetUtil.isNetworkAvailable(context)){
            ToastUtil.show("当前网络不可用！")
            LantaRenGiftReport.reportSendGiftResult(
                success = false,
                "-1",
                code = -10000,
                propsId.toString(),
                receiveUidList.toMutableList(),
                "H5调用送礼JS接口，当前网络不可用！"
            )
            return
        }
        if(!LoginHelper.isLogin()) {
            ToastUtil.show("登录后才能送礼！")
            LantaRenGiftReport.reportSendGiftResult(
                success = false,
                "-1",
                code = -10000,
                propsId.toString(),
                receiveUidList.toMutableList(),
                "H5调用送礼JS接口，登录后才能送礼！"
            )
            return
        }
        // The gift is looked up by propsId within the channel type derived from the room type. A
        // missing revenue instance or gift service yields null and takes the not-found branch.
        val roomType = (ServiceLocator.getService(ITemplateManager::class.java) as ITemplateManager).roomType
        val usedChannel = roomType.toRevenueType().usedChannel.toInt()
        val roomRevenue = RevenueSdkInit.getInstance().getRevenue(roomType)
        val currentGift = roomRevenue?.giftService?.findGiftById(propsId, usedChannel)
        if (currentGift == null) {
            ToastUtil.show("请选择您要赠送的礼物")
            LantaRenGiftReport.reportSendGiftResult(
                success = false,
                "-1",
                code = -10000,
                propsId.toString(),
                receiveUidList.toMutableList(),
                "H5调用送礼JS接口，查不到礼物信息"
            )
            return
        }
        Logger.i("SendGiftApiMethod", "[送礼] giftName: ${currentGift.name} , count: $count")
        // Love rooms hand the send off through the event bus with the same arguments, so seat
        // lookup is left to the event's handler.
        if ((ServiceLocator.getService(ITemplateManager::class.java) as ITemplateManager).isLoveRoom()) {
            EventBus.getDefault().post(ChannelLoveSendMultiGiftEvent(
                receiveUidList = receiveUidList,
                propsId = propsId,
                giftInfo = currentGift,
                count = count,
                h5expand = h5expand,
                usedPostion = usedPostion
            ))
        } else {
            sendLantaRenGift(receiveUidList, propsId, currentGift, count, h5expand, usedPostion)
        }
    }

    /**
     * Picks one entry from the configured default text list using a uniform index from 0 to
     * size-1, for example 0, 1 or 2 for three entries. Returns an empty text when the service, the
     * config or the list is missing or empty.
     */
    private fun getRandomConfessionText(): String {
        LogInjectManager.info("Inject_GiftSenderFactory", "getRandomConfessionText")
        val mConfessionTextList = ServiceLocator.getService(ConfigService::class.java)?.getConfessionConfig()?.lovewall_default_text
        if (mConfessionTextList.isNullOrEmpty()) {
            Logger.i("SendGiftApiMethod", "mConfessionTextList is null or empty")
            return ""
        }
        val index = Random().nextInt(mConfessionTextList.size)
        return (mConfessionTextList[index]).also {
            Logger.i("SendGiftApiMethod", "getRandomConfessionText $it")
        }
    }

    /**
     * Returns the host uid sent as micCompere. ZensaTra, mini-game and KTV rooms read it from
     * RoomSeatManager, and all other rooms use the channel's owner uid. Either path falls back to
     * 0 when its service is absent.
     */
    private fun getCompereUid(): Long {
        LogInjectManager.info("Inject_GiftSenderFactory", "getCompereUid")
        val zensaTra = (ServiceLocator.getService(ITemplateManager::class.java) as ITemplateManager).isZensaTra()
        val minGame = (ServiceLocator.getService(ITemplateManager::class.java) as ITemplateManager).isMiniGameRoom()
        val ktvRoom = (ServiceLocator.getService(ITemplateManager::class.java) as ITemplateManager).isKtvRoom()
        return if (zensaTra || minGame || ktvRoom) {
            DartsApi.getDartsNullable(RoomSeatManager::class.java)?.compereUid ?: 0L
        } else {
            ServiceLocator.getService(ChannelInfoProvider::class.java)?.roomOwnerUid ?: 0L
        }
    }


}
