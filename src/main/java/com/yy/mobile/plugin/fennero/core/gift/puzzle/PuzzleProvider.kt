package com.yy.mobile.plugin.fennero.core.gift.puzzle

import com.yy.mobile.nano.PuzzleProto
import io.reactivex.Single
import td.BaseApi2
import tv.athena.gift.core.giftapi.requestparam.SendGiftParamV2

/**
 * Each request returns a Single that is completed when a reply with the same context comes back
 * through PuzzleModel.
 */
interface PuzzleProvider : BaseApi2 {

    /**
     * 请求道具主题
     *
     * @param propId 道具id
     */
    fun requestPropsItemTitle(
        context: Long,
        propId: Int,
    ): Single<PuzzleProto.ItemTitleResponse>

    /**
     * 发送华丽道具
     *
     * @param propId 道具id
     * @param propCount 道具使用数量
     * @param settlementUid 特殊礼物接收者uid
     * @param senderNick 发送者昵称
     * @param clientExpand 透传的扩展字段json字符串
     */
    fun sendMultiPuzzleProps(
        context: Long,
        propId: Int,
        propCount: Int,
        settlementUid: Long,
        senderNick: String?,
        clientExpand: String?,
        receivers : List<SendGiftParamV2.TargetUser>,
        micCompere: Long,
    ): Single<SendPuzzlePropsResponse>


    /**
     * 发送华丽道具
     *
     * @param propId 道具id
     * @param propCount 道具使用数量
     * @param settlementUid 特殊礼物接收者uid
     * @param senderNick 发送者昵称
     * @param targetUid 道具接收者uid
     * @param targetNick 道具接收者昵称
     * @param clientExpand 透传的扩展字段json字符串
     */
    fun sendPuzzleProps(
        context: Long,
        propId: Int,
        propCount: Int,
        settlementUid: Long,
        senderNick: String?,
        targetUid: Long,
        targetNick: String?,
        clientExpand: String?,
        receivers : List<SendGiftParamV2.TargetUser>,
        micCompere: Long,
    ): Single<SendPuzzlePropsResponse>




    /**
     * Result codes a PuzzleGiftResponse may carry from the server. PuzzleModel uses -1 when the
     * reply has no result, and -1 is none of these.
     */
    companion object {
        /** 大额消费交互：需要验证手机号 */
        const val RES_CONSUMPTION_LARGE_RECHARGE_UNBIND_PHONE = 6
        /** 大额消费交互：异常大额消费 */
        const val RES_CONSUMPTION_SUSPICIOUSE = 4
        /** 大额消费交互：一次性购买额度过大 */
        const val RES_CONSUMPTION_LARGE_RECHARGE = 5
        /** 余额不足 */
        const val RES_NO_BALANCE = 2
        /** 多人多礼 */
        const val RES_UNSUPPORT_MULT_USER_MULT_GIT = 8 //不支持多人多礼物
    }

}
