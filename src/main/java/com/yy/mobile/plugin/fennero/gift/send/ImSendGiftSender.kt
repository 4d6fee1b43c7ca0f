/*
 * Sends one gift from an IM chat to the current chat partner. sendSingleGift reads the selected
 * gift from QuadeLioEngine and the receiver from ImReceiveInfoProvider. It then runs
 * checkBeforeSend, which stops at the first failing rule after showing a toast or the honor page.
 * If every check passes, buildSendRequest packs the gift, the amount and the sender into a
 * wrapper, whose values fill a SendGiftParam for the IM gift service. SendGiftCallback turns the
 * service's answer into a SingleSendGiftResultEvent on EventBus. No state is kept between sends.
 */
package com.yy.mobile.plugin.fennero.gift.send

import app.gift.event2.SingleSendGiftResultEvent
import com.solvario.gift.buss.bean.CCSendGiftExpand
import com.solvario.gift.buss.bean.CCSendGiftRequestWrapper
import com.solvario.gift.buss.bean.swapToSimple
import com.solvario.giftlib.core.bean.GiftShowInfo
import com.solvario.giftlib.core.bean.GiftTabEnum
import com.solvario.giftlib.uiwrapper.QuadeLioEngine
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.common.util.AppContextHolder
import com.yy.core.user.bean.ZyUserInfo
import com.yy.mobile.EventBus
import com.yy.mobile.lib.dorviria.R
import com.duowan.mobile.dispatcher.model.RoomType as ZWRoomType
import com.yy.mobile.plugin.fennero.core.gift.RoomRevenueType
import com.yy.mobile.plugin.fennero.core.reven.RevenueSdkInit
import com.yy.mobile.plugin.fennero.ui.HonorGiftPageProvider
import com.yy.mobile.util.StringUtils2
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import com.yy.peiwan.util.MultiFlavorNickUtils
import friend.FriendService as EventRegistrar
import giftticket.GiftTicketHelper as FirstRechargeGiftChecker
import gift.model.GiftStore as RoomQuadeLioCache
import provider.ImReceiveInfoProvider
import ServiceLocator2.ServiceLocator
import tv.athena.gift.core.giftapi.IGiftRequestCallback
import tv.athena.gift.core.giftapi.IGiftService
import tv.athena.gift.core.giftapi.bean.GiftFailReason
import tv.athena.gift.core.giftapi.bean.GiftInfo
import tv.athena.gift.core.giftapi.callbackresult.SendGiftResult
import tv.athena.gift.core.giftapi.requestparam.SendGiftParam
import userinfo.UserInfoService as UserInfoApi

object ImSendGiftSender {

    const val TAG = "ImSendGift"

    /**
     * 校验礼物是否能够发送
     * @param giftInfo
     * @param targetUser List<[CCSendGiftExpand.Receiver]>
     * @return Boolean  true: 可以送 false：不能送
     */
    private fun checkBeforeSend(
        giftInfo: GiftShowInfo<*>?,
        targetUser: List<CCSendGiftExpand.Receiver>
    ): Boolean {
        // The null check comes first, so every later rule can use giftInfo without null handling.
        if (giftInfo == null) {
            ToastUtil.show("请选择您要赠送的礼物")
            return false
        }
        Logger.debug(TAG, "type=${giftInfo?.type}")

        val loginUser =
            ServiceLocator.get(UserInfoApi::class.java).getCacheUserInfo(com.yy.mobile.bizmodel.login.LoginHelper.getUid())
        // A missing cached login user counts as grade 0. For example, a gift with a limit of 3 and
        // no cached user gives 0 < 3, so the honor page opens for level 3 and the send is blocked.
        if (giftInfo.isHonorGift && (loginUser?.honorGradeLevel ?: 0) < giftInfo.honorLevelLimit) {
            Logger.info(
                TAG,
                "loginUser honorLevel: ${loginUser?.honorGradeLevel}, gift honorLevel: ${giftInfo.honorLevelLimit}"
            )
            ServiceLocator.get(HonorGiftPageProvider::class.java)
                .showHonorGiftPage(giftInfo.honorLevelLimit)
            return false
        }
        // 关系礼物校验
        val relationLevel =
            DartsApi.getDartsNullable(ImReceiveInfoProvider::class.java)?.relationLevel ?: 0
        // A missing provider makes the relation level 0, so any relation gift with a limit above 0
        // is blocked.
        if (giftInfo.isRelationGift && relationLevel < giftInfo.relationLevelLimit) {
            Logger.info(
                TAG,
                "relationLevel =$relationLevel relationLevelLimit=${giftInfo.relationLevelLimit}"
            )
            val string =
                AppContextHolder.getInstance().appContext.getString(R.string.relation_gift_send_tip)
            // The resource string is a format pattern that takes the required relation level.
            ToastUtil.show(String.format(string, giftInfo.relationLevelLimit))
            return false
        }
        val data = giftInfo.data
        (data as? GiftInfo)?.let { giftData ->
            if (FirstRechargeGiftChecker.isTicketGift(giftData)) {
                Logger.info(TAG, "onSendGift: is ticket")
                var msg: String? = null
                FirstRechargeGiftChecker.getTicketInfo(giftData)?.errorDescription?.let {
                    msg = it
                }
                if (!StringUtils2.isEmpty(msg)) {
                    ToastUtil.show(msg)
                }
                return false
            }
        }
        // Receiver checks run after all gift checks, so an empty receiver list is reported only
        // once the gift itself passes.
        if (targetUser.isEmpty()) {
            ToastUtil.show("请选择您要赠送的用户")
            return false
        }
        // Only the first receiver is checked. If the friend service is absent, the receiver counts
        // as not a friend.
        if (!isMyFriend(targetUser[0].targetUid)) {
            ToastUtil.show("对方已不是您的好友，无法送出")
            return false
        }
        return true
    }

    private fun getGiftService(): IGiftService? {
        // This returns null when the revenue SDK has no IM instance or that instance has no gift
        // service.
        return RevenueSdkInit.getInstance().getRevenue(ZWRoomType.IM)?.giftService
    }

    /**
     *
     * @param giftInfo GiftShowInfo<*>?
     * @param targetUser List<[CCSendGiftExpand.Receiver]>
     * @return CCSendGiftRequestWrapper
     */
    private fun buildSendRequest(
        giftInfo: GiftShowInfo<*>?,
        targetUser: List<CCSendGiftExpand.Receiver>
    ): CCSendGiftRequestWrapper {
        Logger.info(TAG, "targetUserSize: ${targetUser.size}")
        // The amount comes from the gift store's amount info. It falls back to 1 when the store,
        // the info or the amount is absent.
        val mCurSelectedNum =
            ServiceLocator.get(RoomQuadeLioCache::class.java)?.getAmountInfo()?.amount ?: 1
        Logger.info(
            TAG,
            "giftName: ${giftInfo?.name}  mCurSelectedNum: $mCurSelectedNum"
        )
        val loginUserInfo = currentUserInfo()
        // The request is marked as a package send when the engine's current tab is Package.
        val isPackage = QuadeLioEngine.getCurGiftTabEnum() == GiftTabEnum.Package

        // Callers must have passed checkBeforeSend first, because that check is what makes the
        // non-null assertion on giftInfo hold.
        val wrapper = CCSendGiftRequestWrapper(
            0,
            giftInfo!!.swapToSimple(), mCurSelectedNum, 0,
            targetUser, isPackage, false, "", 0
        )
        // Only type 17 sets grabLoveType to 1. Other types leave the value the constructor gave.
        if (giftInfo.type == 17) {//爱抢礼物
            wrapper.expand.grabLoveType = 1
        }
        // The expand's receiver list gets the targets appended. Sender avatar, uid and nick are
        // filled in only when a cached login user exists; otherwise those fields stay as
        // constructed.
        wrapper.expand.receivers += targetUser
        loginUserInfo?.apply {
            wrapper.expand.sendAvatar = avatar
            wrapper.expand.sendUid = uid
            wrapper.expand.sendNick = nick
        }
        return wrapper
    }

    private fun currentUserInfo(): ZyUserInfo? {
        return ServiceLocator.get(UserInfoApi::class.java)
            .getCacheUserInfo(com.yy.mobile.bizmodel.login.LoginHelper.getUid())
    }

    /**
     * 判断是否是好友
     * @param uid Long
     * @return Boolean
     */
    private fun isMyFriend(uid: Long): Boolean {
        return DartsApi.getDartsNullable(EventRegistrar::class.java)?.isMyFriend(uid) ?: false
    }


    /**
     * This is the entry point for one IM gift send. Nothing is sent, and no event is posted, when
     * a check fails or the gift service is missing.
     */
    fun sendSingleGift() {
        Logger.info(TAG, "sendSingleGift called")
        //当前选中的礼物信息
        val info = QuadeLioEngine.getCurSelectedGiftInfo()
        //发送目标
        val targetUserList: MutableList<CCSendGiftExpand.Receiver> = mutableListOf()
        // The list holds at most one receiver. It stays empty when the provider or its receiveInfo
        // is null, and checkBeforeSend then rejects it with a toast.
        DartsApi.getDartsNullable(ImReceiveInfoProvider::class.java)?.receiveInfo?.let {
            targetUserList.add(
                CCSendGiftExpand.Receiver(
                    0,
                    it.uid,
                    "",
                    MultiFlavorNickUtils.getNickExtWithUid(it.uid.toString(), it.nick, it.nick, "1"),
                    it.avatar,
                )
            )
        }

        if (checkBeforeSend(info, targetUserList)) { //需要在发送前判断
            val ccSendData = buildSendRequest(info, targetUserList)
            val builder = SendGiftParam.SendGiftParamBuilder.aSendGiftParam()
            val imChannelInfo = RoomRevenueType.IM
            // The app id and channel come from the IM revenue type and are narrowed to Int for the
            // builder.
            builder.appId = imChannelInfo.appId.toInt()
            builder.channelId = imChannelInfo.usedChannel.toInt()
            // The gift id, count, receiver uid and nick, and the expand string are all read from
            // the wrapper built above, not from the selected gift.
            builder.propsId = ccSendData.propId
            builder.count = ccSendData.propCount
            builder.senderuid = com.yy.mobile.bizmodel.login.LoginHelper.getUid()
            // The sender nickname falls back to an empty string when the user service or the
            // cached user is missing.
            builder.sendernickname = DartsApi.getDartsNullable(UserInfoApi::class.java)
                ?.getCacheUserInfo(com.yy.mobile.bizmodel.login.LoginHelper.getUid())?.yyNick ?: ""

            builder.recveruid = ccSendData.targetUid
            builder.recvernickname = ccSendData.sendTargetYYNick
            builder.expand = ccSendData.expandString
            builder.isAutoBuy = true
            Logger.debug("lanbo", "single expan=${builder.expand}  giftInfo=${ccSendData.propInfo} ")
            val build = builder.build()
            Logger.info(TAG, "appid=${build.appId}  channel=${build.channelId}")
            // If no gift service is available, the built parameters are dropped without any result
            // event.
            getGiftService()?.sendGiftToUser(
                build,
                SendGiftCallback(ccSendData)
            )
        }
    }

    /**
     * This keeps the request wrapper so that both outcomes can report the package flag and the
     * gift id of the send that produced them.
     */
    class SendGiftCallback(
        private val wrapper: CCSendGiftRequestWrapper
    ) : IGiftRequestCallback<SendGiftResult> {

        /**
         * On success the event carries the wrapper's combo support and the SDK result, with no
         * error code or message.
         */
        override fun onSuccess(result: SendGiftResult?) {
            Logger.info(TAG, "sendSingleGift 送礼成功！")
            EventBus.getDefault()
                .post(
                    SingleSendGiftResultEvent(
                        false, true,
                        null, null,
                        wrapper.supportCombo,
                        wrapper.isPackage,
                        wrapper.propId,
                        result
                    )
                )
        }

        /**
         * On failure the event carries the code and the fail reason's message, sets combo support
         * to false and attaches no result.
         */
        override fun onFail(code: Int, failReason: GiftFailReason?) {
            Logger.error(TAG, "sendSingleGift 送礼失败！ code = $code, failReason:$failReason")
            EventBus.getDefault()
                .post(
                    SingleSendGiftResultEvent(
                        false,
                        false, code, failReason?.message,
                        false,
                        wrapper.isPackage,
                        wrapper.propId,
                        null
                    )
                )
        }
    }
}
