/*
 * Declares the puzzle-prop requests, a title lookup and single- or multi-receiver sends, each
 * answered as one RxJava Single.
 */
package com.yy.mobile.plugin.fennero.core.gift.puzzle

import ServiceLocator2.BaseGameApi
import com.yy.mobile.nano.MultiKickOffEvent
import io.reactivex.Single
import tv.athena.gift.core.giftapi.requestparam.SendGiftParamV2

interface PuzzlePropsApi : BaseGameApi {

    /**
     * Named result codes for prop requests; values 1, 3 and 7 have no constant here.
     */
    companion object {
        const val RES_NO_BALANCE = 2
        const val RES_CONSUMPTION_SUSPICIOUSE = 4
        const val RES_CONSUMPTION_LARGE_RECHARGE = 5
        const val RES_CONSUMPTION_LARGE_RECHARGE_UNBIND_PHONE = 6
        const val RES_UNSUPPORT_MULT_USER_MULT_GIT = 8
    }


    /**
     * Fetches the title response for one prop id within the given context.
     */
    fun requestPropsItemTitle(context: Long, propId: Int): Single<MultiKickOffEvent.TitleResponse>

    /**
     * Carries both an explicit targetUid and targetNick and a receivers list.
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
        receivers: List<SendGiftParamV2.TargetUser>,
        micCompere: Long
    ): Single<SendPuzzlePropsResponse>

    /**
     * Unlike sendPuzzleProps it has no targetUid or targetNick, so only the receivers list names
     * recipients.
     */
    fun sendMultiPuzzleProps(
        context: Long,
        propId: Int,
        propCount: Int,
        settlementUid: Long,
        senderNick: String?,
        clientExpand: String?,
        receivers: List<SendGiftParamV2.TargetUser>,
        micCompere: Long
    ): Single<SendPuzzlePropsResponse>
}
