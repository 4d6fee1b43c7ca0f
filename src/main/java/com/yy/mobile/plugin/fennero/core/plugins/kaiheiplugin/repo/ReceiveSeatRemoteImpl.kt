/*
 * Implements ReceiveSeatRemote by building a SmartRequest for each call and handing it to
 * RequestSender. The three suspend calls use send with a 15-second timeout, no retries and a typed
 * responseClass, then cast the result to the nullable response type. The broadcast registration
 * instead flags the request as a broadcast and passes the subscriber as its only parameter value.
 * It then calls sendSync and returns a String.
 */
package com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.repo

import com.yy.core.room.protocol.BaseEntity
import com.yy.core.yyp.smart.BaseSubscriber
import com.yy.core.yyp.smart.RequestParam
import com.yy.core.yyp.smart.RequestSender
import com.yy.core.yyp.smart.SmartRequest
import com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.bean.ReceivePowerRsp
import com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.bean.ReceiveSeatBroadCast

class ReceiveSeatRemoteImpl : ReceiveSeatRemote {

    override suspend fun operationReceiveSeat(action: Int): BaseEntity? {
        // action : 操作：1=申请、0=下麦
        val request = SmartRequest().apply {
            appId = 1
            // 6188 is 0x182c, and 2010/2011 are 0x7da/0x7db, the same values as the interface
            // annotation.
            max = 6188
            reqId = 2010
            rspId = 2011
            needResponse = true
            timeoutMs = 15000
            retryCount = 0
            // Two slots are allocated but only index 0 is filled, named "action" and holding the
            // caller's value, for example 1 to apply or 0 to leave.
            params = arrayOfNulls(2)
            paramValues = arrayOfNulls(2)
            params[0] = RequestParam(0, "action")
            paramValues[0] = action
            responseClass = BaseEntity::class.java
        }
        val response = RequestSender.send(request) as BaseEntity?
        return response

    }


    override suspend fun requestReceiveSeat(): ReceiveSeatBroadCast? {
        val request = SmartRequest().apply {
            appId = 1
            max = 6188
            reqId = 2012
            rspId = 2013
            needResponse = true
            timeoutMs = 15000
            retryCount = 0
            // One empty slot, since this request carries no arguments; 2012/2013 are 0x7dc/0x7dd.
            params = arrayOfNulls(1)
            paramValues = arrayOfNulls(1)
            responseClass = ReceiveSeatBroadCast::class.java
        }
        val response = RequestSender.send(request) as ReceiveSeatBroadCast?
        return response
    }

    override suspend fun getReceivePowerUserUids(): ReceivePowerRsp? {
        val request = SmartRequest().apply {
            appId = 1
            max = 6188
            reqId = 0x7e4
            rspId = 0x7e5
            needResponse = true
            timeoutMs = 15000
            retryCount = 0
            params = arrayOfNulls(1)
            paramValues = arrayOfNulls(1)
            responseClass = ReceivePowerRsp::class.java
        }

        val response = RequestSender.send(request) as ReceivePowerRsp?
        return response

    }

    override fun watchReceiveSeatBroadcast(result: BaseSubscriber<ReceiveSeatBroadCast>): String {
        val request = SmartRequest().apply {
            max = 6188
            rspId = 0x7dd
            appId = 1
            needResponse = true
            isBroadcast = true
            broadcastClass = ReceiveSeatBroadCast::class.java
            params = arrayOfNulls(1)
            paramValues = arrayOfNulls(1)
            // The subscriber travels as the single parameter value, alongside broadcastClass
            // ReceiveSeatBroadCast and rspId 0x7dd.
            paramValues[0] = result
            responseClass = String::class.java
        }
        // Unlike the other calls this one is synchronous, and the cast is to non-null String, so a
        // null result throws.
        val response = RequestSender.sendSync(request) as String
        return response
    }
}
