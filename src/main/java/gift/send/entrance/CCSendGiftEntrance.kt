/*
 * Sends the gift currently selected in QuadeLioEngine to the selected mic users. onSendGift moves
 * the work onto a computation thread, where sendRalmeNo builds receiver entries and rejects the
 * send when no gift is chosen, an honor gift is still locked, the gift carries a ticket, or no
 * receiver is selected, reporting each rejection through LantaRenGiftReport. Otherwise it fills a
 * CCSendGiftRequestWrapper from GiftStore amounts, seat data, room template and PK state and hands
 * it to GiftSendReceiveManager.sendGift, reporting only a failed result. getCompereUid supplies
 * the host uid for that request.
 */
package gift.send.entrance

import userinfo.UserInfoService
import ServiceLocator2.ServiceLocator
import android.content.Context
import app.channel.room.RoomController
import app.seat.RoomSeatManager
import app.lantaren.report.LantaRenGiftReport
import app.lantaren.seat.SeatBussProcess
import app.lantaren.seat.SeatProvider
import com.solvario.gift.buss.GiftSendReceiveManager
import com.solvario.gift.buss.bean.CCSendGiftExpand
import com.solvario.gift.buss.bean.CCSendGiftRequestWrapper
import com.solvario.gift.buss.bean.swapToSimple
import com.solvario.gift.flow.interceptor.InterceptorResult
import com.solvario.giftlib.core.bean.GiftTabEnum
import com.solvario.giftlib.uiwrapper.QuadeLioEngine
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.core.room.bean.WinType
import com.yy.core.room.utils.openWindow
import com.yy.core.user.bean.ZyUserInfo
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.pk.PkStateApi
import com.yy.mobile.plugin.fennero.core.pk.MidaTiaPkApi
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.mobile.plugin.fennero.ui.components.gift.quadelio.micreward.MicRewardData
import com.yy.mobile.plugin.fennero.ui.components.gift.utils.GiftConstant
import com.yy.mobile.util.StringUtils2
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.taskexecutor.YYTaskExecutor
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import com.yy.peiwan.util.MultiFlavorNickUtils
import gift.GiftUtils
import gift.model.GiftStore
import tv.athena.gift.core.giftapi.bean.GiftInfo
import user.ChannelInfoProvider

private const val TAG: String = "CCSendGiftEntranceNew"

class CCSendGiftEntrance (val context: Context,
) {
    /**
     * Host uid source depends on the room template: the seat manager's compereUid in ZensaTra,
     * mini-game and KTV rooms, the room owner uid elsewhere; a missing service yields 0.
     */
    private fun getCompereUid(): Long {
        val isZensaTra = ServiceLocator.getService(ITemplateManager::class.java).isZensaTra()
        val isMiniGameRoom = ServiceLocator.getService(ITemplateManager::class.java).isMiniGameRoom()
        val isKtvRoom = ServiceLocator.getService(ITemplateManager::class.java).isKtvRoom()
        return if (isZensaTra || isMiniGameRoom || isKtvRoom) {
            val roomSeatManager: RoomSeatManager? = DartsApi.getDartsNullable(RoomSeatManager::class.java)
            roomSeatManager?.compereUid ?: 0
        } else {
            val channelInfoProvider: ChannelInfoProvider? = ServiceLocator.getService(ChannelInfoProvider::class.java)
            channelInfoProvider?.roomOwnerUid ?: 0
        }
    }


    /**
     * Each rejection path below reports exactly once, either before its own return or through the
     * shared report at the end; a send whose result is not failed reports nothing here.
     */
    private fun sendRalmeNo() {
        val curSelectGiftInfo = QuadeLioEngine.getCurSelectedGiftInfo()
        //选中的麦位，用户信息
        val selectedMirInfoList: List<MicRewardData> = QuadeLioEngine.getSelectAlvoRio()
        val mapUserInfo2Receiver = selectedMirInfoList.map { userInfo ->
            val avatarUrl: String = userInfo.avatar
            // The room owner always gets position 0 whatever their mic index, e.g. an owner
            // selected at index 3 becomes 0 and sorts first below.
            val targetPos =
                if (ServiceLocator.getService(ChannelInfoProvider::class.java)?.isRoomOwner(userInfo.uid) == true) 0 else userInfo.index
            return@map CCSendGiftExpand.Receiver(
                targetPos, userInfo.uid, userInfo.getSeatLabel(),
                MultiFlavorNickUtils.getNickExtWithUid(userInfo.uid.toString(), userInfo.nickExt, userInfo.nickName, "1"), avatarUrl,
                nickExt = userInfo.nickExt
                )
        }
        val targetUsers = mapUserInfo2Receiver.toMutableList()
        // The uid list is taken before sorting, so it keeps the selection order while targetUsers
        // is reordered in place.
        val targetUidList = targetUsersToUidList(targetUsers)
        // Sorted by position ascending; sortBy is stable, so equal positions keep their selection
        // order.
        if (targetUsers.size > 1) {
            targetUsers.sortBy {
                it.targetPos
            }
        }
        // Defaults for the shared report at the end; errorCode is never changed, so every
        // rejection here is reported with -10000.
        var errorType = "-1"
        var errorCode = -10000
        var errorGiftId = "-1"
        var errorMsg = ""
        // 没有可以抽取的可发送的礼物信息
        if (curSelectGiftInfo == null) {
            ToastUtil.show("请选择您要赠送的礼物")
            errorMsg = "没有选择赠送的礼物";
        } else {
            Logger.d(TAG, "type=${curSelectGiftInfo.type}")

            val userInfo: ZyUserInfo? =
                ServiceLocator.getService(UserInfoService::class.java)
                    .getCacheUserInfo(LoginHelper.getLoginUid())
            // A locked honor gift opens its lock popup on the main thread, since this method runs
            // on a computation thread, then reports and stops.
            if (curSelectGiftInfo.isHonorGift && !curSelectGiftInfo.unlock) {
                Logger.i(TAG, "loginUser honorLevel: ${userInfo?.honorGradeLevel}, ")
                Logger.i(TAG, "url: ${curSelectGiftInfo.lockPopupUrl}")

                YYTaskExecutor.main {
                    openWindow(curSelectGiftInfo.lockPopupUrl, WinType.Center.type)
                }
                errorType = curSelectGiftInfo.type.toString()
                errorGiftId = curSelectGiftInfo.id.toString()
                errorMsg = "荣耀特权礼物，没有达到礼物对应的等级，限制送出";
                LantaRenGiftReport.reportSendGiftResult(false, errorType,
                    errorCode, errorGiftId, targetUidList, errorMsg)
                return
            }
            val data = curSelectGiftInfo.data
            // The ticket check applies only when the selected item's data is a GiftInfo; other
            // data types go straight on to sending.
            if (data is GiftInfo) {
                val giftInfo = data
                if (GiftUtils.hasGiftTicket(giftInfo)) {
                    //礼物券
                    Logger.i(TAG, "onSendGift: is ticket")
                    val info = GiftUtils.getGiftTicket(giftInfo)
                    val errorDesc = info?.errorDescription
                    if (!StringUtils2.isNullOrEmpty(errorDesc)) {
                        ToastUtil.show(errorDesc)
                    }
                    errorType = curSelectGiftInfo.type.toString()
                    errorGiftId = curSelectGiftInfo.id.toString()
                    // Only a null description falls back to the default text; an empty one is
                    // reported as empty and shows no toast.
                    errorMsg =  errorDesc ?: "礼物券不能送礼"
                    LantaRenGiftReport.reportSendGiftResult(false, errorType,
                        errorCode, errorGiftId, targetUidList, errorMsg)
                    return
                }
            }
            // A missing GiftStore counts as not all-mic.
            val isAllMic = ServiceLocator.getService(GiftStore::class.java)?.isAllMic() ?: false
            // One receiver always means single-mic even when all-mic is set; with two or more, the
            // all-mic flag picks between the other two values. The value is also computed for zero
            // receivers but used only when some exist.
            val multipleValue: Int = if (targetUsers.size == 1) {
                GiftConstant.MultipleValue.SINGLEMIC.value
            } else if (isAllMic) {
                GiftConstant.MultipleValue.ALLMIC.value
            } else {
                GiftConstant.MultipleValue.MULTIMIC.value
            }

            if (targetUsers.isNotEmpty()) {
                Logger.i(
                    TAG,
                    "targetUserSize: ${targetUsers.size}"
                )
                // Amount and combo count each default to 1 when GiftStore or its amount info is
                // absent.
                val counts: Int = ServiceLocator.getService(GiftStore::class.java)?.getAmountInfo()?.amount ?: 1
                val comboCount: Int = ServiceLocator.getService(GiftStore::class.java)?.getAmountInfo()?.comboCntInt ?: 1
                Logger.i(
                    TAG,
                    "giftName: ${curSelectGiftInfo.name}  count: $counts comboCnt: $comboCount"
                )
                // Sender's own position: 0 for the room owner, otherwise the seat order from the
                // SeatProvider, and -1 when no provider exists.
                var targetPos = -1
                if (ServiceLocator.getService(ChannelInfoProvider::class.java)?.isRoomOwner(LoginHelper.getLoginUid()) == true) {
                    targetPos = 0
                } else {
                    val seatProvider: SeatProvider? = SeatBussProcess.getSeatImp()
                    if (seatProvider != null) {
                        targetPos = seatProvider.getSeatOrder(LoginHelper.getLoginUid());
                    }
                }
                val selectPackage: Boolean =
                    QuadeLioEngine.getCurGiftTabEnum() === GiftTabEnum.Package
                val giftInfo = curSelectGiftInfo.swapToSimple()
                val isSupportCombo = curSelectGiftInfo.isSupportCombo
                val request = CCSendGiftRequestWrapper(
                    targetPos, giftInfo, counts,
                    comboCount, targetUsers, selectPackage, isSupportCombo, micCompere = getCompereUid()
                )

                if (curSelectGiftInfo.type == 17) {
                    request.expand.grabLoveType = 1
                }
                if (ServiceLocator.getService(MidaTiaPkApi::class.java).isPkPlaying ||
                    ServiceLocator.getService(MidaTiaPkApi::class.java).isPKPunishing ||
                    ServiceLocator.getService(MidaTiaPkApi::class.java).isPKStopped) {
                    request.expand.grabLoveSubType = 2
                }

                // Checked after the PK states, so when both conditions hold the sub-type ends as
                // 3, not 2.
                if (DartsApi.getDartsNullable(PkStateApi::class.java)?.seltaLixComponentShowState == true) {
                    request.expand.grabLoveSubType = 3
                }
                // Only ZensaTra and KTV rooms are marked as dating and given the room id;
                // mini-game rooms share the host lookup above but not this flag.
                if (DartsApi.getDartsNullable(ITemplateManager::class.java)?.isZensaTra() == true ||
                    DartsApi.getDartsNullable(ITemplateManager::class.java)?.isKtvRoom() == true) {
                    request.expand.isDating = true

                    val roomId = ServiceLocator.getService(RoomController::class.java).getRoomId()
                    request.expand.roomId = roomId
                    Logger.d(TAG, " 技能卡房间上报的roomid = $roomId")
                }
                request.expand.isMultiple = multipleValue
                // Confession text is read from RoomSeatManager only for confession gifts.
                if (curSelectGiftInfo.isConfessionGift) {
                    request.isConfessionGift = true
                    request.confessionText = ServiceLocator.getService(RoomSeatManager::class.java).confessionText
                }
                WellatoReporter.reportGiftEvent("0002", curSelectGiftInfo.id.toString())

                // Failures are reported with the interceptor's error message; any other result
                // returns without a report.
                val result: InterceptorResult = GiftSendReceiveManager.sendGift(request)
                if (result.isFail) {
                    LantaRenGiftReport.reportSendGiftResult(false, curSelectGiftInfo.type.toString(),
                        -10000, curSelectGiftInfo.id.toString(), targetUidList, result.errMessage)
                }
                return
            } else {
                ToastUtil.show("请选择您要赠送的用户")
                errorType = curSelectGiftInfo.type.toString()
                errorGiftId = curSelectGiftInfo.id.toString()
                errorMsg = "没有选择赠送的用户"
            }
        }
        // Shared report for the two fall-through cases: no gift selected, where type and gift id
        // stay -1, and no receivers selected.
        LantaRenGiftReport.reportSendGiftResult(false, errorType, errorCode,
            errorGiftId, targetUidList, errorMsg)
    }


    /**
     * Maps receivers to their uids in the given order; a null list yields an empty list.
     */
    private fun targetUsersToUidList(targetUsers: List<CCSendGiftExpand.Receiver>?): List<Long> {
        val targetUidList: MutableList<Long> = ArrayList()
        if (targetUsers != null) {
            for (item in targetUsers) targetUidList.add(item.targetUid)
        }
        return targetUidList
    }

    /**
     * Returns at once and runs the send later on the computation executor, so the caller gets no
     * result back.
     */
    fun onSendGift() {
        YYTaskExecutor.computation {
            sendRalmeNo()
        }
    }
}
