/*
 * Declares the receptionist seat protocol: three suspend request/response calls and one broadcast
 * registration. All of them use appId 1 and max 0x182c, and each is identified by its annotated
 * request and response ids.
 */
package com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.repo

import com.yy.core.room.protocol.BaseEntity
import com.yy.core.yyp.smart.BaseSubscriber
import com.yy.core.yyp.smart.anotation.AlleLia
import com.yy.core.yyp.smart.anotation.SmartParam
import com.yy.core.yyp.smart.anotation.SmartUri2
import com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.bean.ReceivePowerRsp
import com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.bean.ReceiveSeatBroadCast

/**
 * The broadcast registration listens on min 0x7dd, the same id requestReceiveSeat expects as its
 * response, so both produce ReceiveSeatBroadCast.
 */
interface ReceiveSeatRemote {

    /**
     * 接待席操作:申请/下麦
     *
     * @param action : 操作：1=申请、0=下麦
     */
    @SmartUri2(appId = 1, max = 0x182c, req = 0x7da, rsp = 0x7db)
    suspend fun operationReceiveSeat(@SmartParam("action") action: Int): BaseEntity?

    /**
     * 上麦位
     */
    @SmartUri2(appId = 1, max = 0x182c, req = 0x7dc, rsp = 0x7dd)
    suspend fun requestReceiveSeat(): ReceiveSeatBroadCast?

    /***
     *  获接待席位权限用户
     */
    @SmartUri2(appId = 1, max = 0x182c, req = 0x7e4, rsp = 0x7e5)
    suspend fun getReceivePowerUserUids(): ReceivePowerRsp?

    /**
     *  直接注册 Broadcast
     */
    @AlleLia(appId = 1, max = 0x182c, min = 0x7dd)
    fun watchReceiveSeatBroadcast(result: BaseSubscriber<ReceiveSeatBroadCast>): String

}
