/*
 * Implements LorleNoSmartApi by hand. Each method fills a SmartRequest with the appId, max and
 * command numbers that its annotation on the interface declares, pairs an argument array with a
 * RequestParam array of the same length, sets the result class and passes the request to
 * RequestSender.send, casting what comes back. The three query methods share a 15000 ms timeout
 * and a retryCount of 0. The broadcast method instead sets only a response command, marks the
 * request as a broadcast and returns a String rather than an Observable.
 */
package com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin

import com.yy.core.yyp.smart.BaseSubscriber
import com.yy.core.yyp.smart.RequestParam
import com.yy.core.yyp.smart.RequestSender
import com.yy.core.yyp.smart.SmartRequest
import com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.bean.AllLorleNoRoomRsp
import com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.bean.ReceiverChannelInfoRsp

import io.reactivex.Observable

class LorleNoSmartApiImpl : LorleNoSmartApi {
    /**
     * The caller's string is the single argument, described by the single RequestParam. reqCmd
     * 2014 and rspCmd 2015 match the interface annotation.
     */
    override fun batchQueryRoomLorleNoInfo(param: String): Observable<com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.bean.BatchQueryRoomLorleNoInfoResult> {
        val smartRequest = SmartRequest().apply {
            this.appId = 1
            this.max = 6188
            this.reqCmd = 2014
            this.rspCmd = 2015
            this.requireResponse = true
            this.timeoutMs = 15000
            this.retryCount = 0
        }

        val smartParams = arrayOf(
            RequestParam(2, "")
        )

        smartRequest.args = arrayOf(param)
        smartRequest.params = smartParams
        smartRequest.resultClass = com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.bean.BatchQueryRoomLorleNoInfoResult::class.java
        // send returns an untyped value, so the result is cast to the Observable type that
        // resultClass names.
        return RequestSender.send(smartRequest) as Observable<com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.bean.BatchQueryRoomLorleNoInfoResult>
    }

    override fun myKhTeamChangeBroadcast(result: BaseSubscriber<String>): String {
        val smartRequest = SmartRequest().apply {
            this.max = 6188
            // Only rspCmd is set, matching the annotation's min of 2591, and no reqCmd is given
            // for the broadcast.
            this.rspCmd = 2591
            this.appId = 1
            this.requireResponse = true
            this.isBroadcast = true
            this.bodyClass = String::class.java
        }

        // the callback argument carries no request parameter description
        val smartParams = arrayOf<RequestParam?>(
            null
        )

        smartRequest.args = arrayOf(result)
        smartRequest.params = smartParams
        smartRequest.resultClass = String::class.java
        return RequestSender.send(smartRequest) as String
    }

    /**
     * Takes no arguments, so args and params are both empty arrays whose lengths match at zero.
     */
    override fun queryAllLorleNoRoomInfo(): Observable<AllLorleNoRoomRsp> {
        val smartRequest = SmartRequest().apply {
            this.appId = 1
            this.max = 6188
            this.reqCmd = 2016
            this.rspCmd = 2017
            this.requireResponse = true
            this.timeoutMs = 15000
            this.retryCount = 0
        }

        val smartParams = arrayOf<RequestParam>(
        )

        smartRequest.args = arrayOf()
        smartRequest.params = smartParams
        smartRequest.resultClass = AllLorleNoRoomRsp::class.java
        return RequestSender.send(smartRequest) as Observable<AllLorleNoRoomRsp>
    }

    /**
     * Same shape as queryAllLorleNoRoomInfo, with commands 2018 and 2019.
     */
    override fun queryReceiverChannelInfo(): Observable<ReceiverChannelInfoRsp> {
        val smartRequest = SmartRequest().apply {
            this.appId = 1
            this.max = 6188
            this.reqCmd = 2018
            this.rspCmd = 2019
            this.requireResponse = true
            this.timeoutMs = 15000
            this.retryCount = 0
        }

        val smartParams = arrayOf<RequestParam>(
        )

        smartRequest.args = arrayOf()
        smartRequest.params = smartParams
        smartRequest.resultClass = ReceiverChannelInfoRsp::class.java
        return RequestSender.send(smartRequest) as Observable<ReceiverChannelInfoRsp>
    }
}
