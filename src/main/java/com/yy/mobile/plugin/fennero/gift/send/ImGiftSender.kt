/*
 * Sends a gift from the IM chat to the current chat partner. sendSingleGift reads the selected
 * gift from GiftUIManager and builds at most one receiver from the chat API's receiveInfo. It then
 * runs checkSendGiftParam, which stops at the first failed rule and shows a toast or popup. If the
 * checks pass, getSendGiftRequestWrapper packs the gift, amount and sender into a
 * CCSendGiftRequestWrapper, whose fields fill a SendGiftParam for the IM revenue app and channel.
 * The gift service's sendGiftToUser reports the outcome through ImSendGiftCallback, and nothing
 * here keeps state between sends.
 */
package com.yy.mobile.plugin.fennero.gift.send

import giftticket.GiftTicketHelper
import gift.model.GiftStore as IGiftStore
import channelsession.ChannelSessionApi as ImChatApi
import usercore.IUserCore
import servicemanager.ServiceManager
import friend.FriendService as IFriendApi
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.solvario.gift.buss.bean.CCSendGiftExpand
import com.solvario.gift.buss.bean.CCSendGiftRequestWrapper
import com.solvario.gift.buss.bean.swapToSimple
import com.solvario.giftlib.core.bean.GiftShowInfo
import com.solvario.giftlib.core.bean.GiftTabEnum
import com.solvario.giftlib.uiwrapper.GiftUIManager
import com.duowan.mobile.dispatcher.model.RoomType
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.common.util.AppContextHolder
import com.yy.core.room.bean.WinType
import com.yy.core.user.bean.ZyUserInfo
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.gift.RoomRevenueType
import com.yy.mobile.plugin.fennero.core.reven.RevenueManager
import com.yy.mobile.util.TextHelper
import com.yy.mobile.util.log.YLog
import com.yy.mobile.util.taskexecutor.YYTaskExecutor
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import com.yy.peiwan.util.MultiFlavorNickUtils
import tv.athena.gift.core.giftapi.IGiftService
import tv.athena.gift.core.giftapi.bean.GiftInfo
import tv.athena.gift.core.giftapi.requestparam.SendGiftParam

object ImGiftSender {

    const val TAG = "ImSendGift"

    /**
     * 送礼前参数校验
     */
    private fun checkSendGiftParam(giftInfo: GiftShowInfo<*>?, targetUser: List<CCSendGiftExpand.Receiver>): Boolean {
        // Runs the checks in a fixed order and returns false at the first one that fails. The gift
        // checks come before the receiver checks, so a locked honor gift shows its popup even when
        // the receiver list is empty.
        LogInjectManager.info("Inject_ImSendGift", "checkSendPGiftParam", giftInfo, targetUser)
        if (giftInfo == null) {
            ToastUtil.show("请选择您要赠送的礼物")
            return false
        }

        YLog.debug(TAG, "type=${giftInfo.type}")

        // loginUser is only read for the honor-level log line below.
        val loginUser = (ServiceManager.getService(IUserCore::class.java) as IUserCore).getCacheUserInfo(LoginUtil.getUid())
        if (giftInfo.isHonorGift && !giftInfo.unlock) {
            YLog.info(TAG, "loginUser honorLevel: ${loginUser?.honorGradeLevel}")
            YLog.info(TAG, "url: ${giftInfo.lockPopupUrl}")
            // Posted to the main thread, so the popup appears after this method has already
            // returned false.
            YYTaskExecutor.postToMainThread({ showLockPopup(giftInfo) })
            return false
        }
        // When the chat API is absent the level counts as 0, so a relation gift with any limit
        // above 0 is refused.
        val relationLevel = DartsApi.getDartsNullable(ImChatApi::class.java)?.relationLevel ?: 0
        if (giftInfo.isRelationGift && relationLevel < giftInfo.relationLevelLimit) {
            YLog.info(TAG, "relationLevel =$relationLevel relationLevelLimit=${giftInfo.relationLevelLimit}")
            val tip = String.format(AppContextHolder.getInstance().appContext.getString(R.string.relation_gift_send_tip), giftInfo.relationLevelLimit)
            ToastUtil.show(tip)
            return false
        }

        val data = giftInfo.data
        // Ticket gifts are always refused here. A toast appears only when the ticket info has a
        // non-empty errorDescription, and false is returned either way.
        if (data is GiftInfo && GiftTicketHelper.isTicketGift(data)) {
            YLog.info(TAG, "onSendGift: is ticket")
            val error = GiftTicketHelper.getTicketInfo(data)?.errorDescription
            if (!TextHelper.isNullOrEmpty(error)) {
                ToastUtil.show(error)
            }
            return false
        }

        if (targetUser.isEmpty()) {
            ToastUtil.show("请选择您要赠送的用户")
            return false
        }

        // Only the first receiver is checked. sendSingleGift builds at most one, and an empty list
        // has already been rejected above.
        if (!isFriend(targetUser[0].targetUid)) {
            ToastUtil.show("对方已不是您的好友，无法送出")
            return false
        }

        return true
    }

    //显示礼物锁定弹窗,荣耀点亮
    private fun showLockPopup(giftInfo: GiftShowInfo<*>) {
        LogInjectManager.info("Inject_ImSendGift", "checkSendPGiftParam\$lambda-1", giftInfo)
        com.yy.core.room.utils.RoomWebUtils.showWebPopup(giftInfo.lockPopupUrl, WinType.Center.type)
    }

    private fun getGiftService(): IGiftService? {
        LogInjectManager.info("Inject_ImSendGift", "getGiftService")
        // Returns null when no IM revenue is registered. sendSingleGift then skips the send
        // without a toast or callback.
        return (RevenueManager.getInstance().getRevenue(RoomType.IM))?.giftService
    }

    private fun isFriend(uid: Long): Boolean {
        LogInjectManager.info("Inject_ImSendGift", "isFriend", uid)
        val friendsNullable = DartsApi.getDartsNullable(IFriendApi::class.java)
        // A missing friend API counts as not a friend, so the send is refused.
        return friendsNullable != null && friendsNullable.isMyFriend(uid)
    }

    private fun getSendGiftRequestWrapper(giftInfo: GiftShowInfo<*>?, targetUser: List<CCSendGiftExpand.Receiver>): CCSendGiftRequestWrapper {
        // Only called after checkSendGiftParam passed, which is why the giftInfo!! below cannot
        // fail on that path. The amount falls back to 1 when there is no gift store or amount
        // info.
        LogInjectManager.info("Inject_ImSendGift", "getSendGiftRuquestWrapper", giftInfo, targetUser)
        YLog.info(TAG, "targetUserSize: ${targetUser.size}")

        val giftStore = ServiceManager.getService(IGiftStore::class.java)
        val mCurSelectedNum = giftStore?.getAmountInfo()?.amount ?: 1
        YLog.info(TAG, "giftName: ${giftInfo?.name}  mCurSelectedNum: ${mCurSelectedNum}")

        val loginUser = getUserInfo()

        // The gift counts as a package gift when the package tab is the one shown.
        val isPackageGift = GiftUIManager.curGiftTabEnum == GiftTabEnum.Package
        val giftWrapper = CCSendGiftRequestWrapper(
            0,
            giftInfo!!.swapToSimple(),
            mCurSelectedNum,
            0,
            targetUser,
            isPackageGift,
            false
        )
        if (giftInfo.type == 17) {
            giftWrapper.expand.grabLoveType = 1
        }
        // The receivers are also copied into the expand, which getExpandString later serializes
        // into the request.
        giftWrapper.expand.receivers.addAll(targetUser)

        // When no cached user exists, the sender avatar, uid and nick in the expand stay at their
        // defaults.
        if (loginUser != null) {
            giftWrapper.expand.sendAvatar = loginUser.avatar
            giftWrapper.expand.sendUid = loginUser.uid
            giftWrapper.expand.sendNick = loginUser.nick
        }

        return giftWrapper
    }

    private fun getUserInfo(): ZyUserInfo? {
        LogInjectManager.info("Inject_ImSendGift", "getUserInfo")
        return (ServiceManager.getService(IUserCore::class.java) as IUserCore).getCacheUserInfo(LoginUtil.getUid())
    }

    fun sendSingleGift() {
        // Runs on the calling thread. Only the lock popup is posted to the main thread.
        LogInjectManager.info("Inject_ImSendGift", "sendSingleGift")
        YLog.info(TAG, "sendSingleGift called")

        val giftInfo = GiftUIManager.curSelectedGiftInfo
        val list =  ArrayList<CCSendGiftExpand.Receiver>()
        // The list stays empty when the chat API or its receiveInfo is missing, and the check then
        // toasts and stops.
        DartsApi.getDartsNullable(ImChatApi::class.java)?.receiveInfo?.let { user ->
            val item = CCSendGiftExpand.Receiver(
                0,
                user.uid,
                "",
                MultiFlavorNickUtils.getNickExtWithUid(user.uid.toString(), user.nick, user.nick, "1"),
                user.avatar,
                yyNick = user.nick
            )
            list.add(item)
        }
        if (!checkSendGiftParam(giftInfo, list)) {
            return
        }

        // 构建请求参数
        val giftRequestWrapper = getSendGiftRequestWrapper(giftInfo,list)

        val builder = SendGiftParam.SendGiftParamBuilder.aSendGiftParam()
        // The app id and channel are taken from the IM revenue type and narrowed to Int.
        builder.appId = RoomRevenueType.IM.appId.toInt()
        builder.channelId = RoomRevenueType.IM.usedChannel.toInt()
        builder.propsId = giftRequestWrapper.propId
        builder.count = giftRequestWrapper.propCount
        builder.senderuid = LoginUtil.getUid()
        // An empty nickname is sent when the user core or the cached user is missing.
        builder.sendernickname = DartsApi.getDartsNullable(IUserCore::class.java)?.getCacheUserInfo(LoginUtil.getUid())?.getYYNick() ?: ""
        builder.recveruid = giftRequestWrapper.targetUid
        builder.recvernickname = giftRequestWrapper.sendTargetYYNick
        builder.expand = giftRequestWrapper.getExpandString()
        builder.isAutoBuy = true
        YLog.debug("lanfeng","single expan=${builder.expand}  giftInfo=${giftRequestWrapper.propInfo} ")
        val param = builder.build()
        YLog.info(TAG, "appid=${param.appId}  channel=${param.channelId}")

        // 获取GiftService并发送
        val giftService = getGiftService()
        // The callback keeps the wrapper so its result event can carry the prop id and package
        // flag.
        giftService?.sendGiftToUser(param, ImSendGiftCallback(giftRequestWrapper))
    }

}
