/*
 * Repository that wraps the receptionist seat calls and logs each one through LogInjectManager and
 * Logger before delegating. Seat operations and queries are suspend functions that return the
 * remote response. Watching and removing the broadcast are plain calls that return nothing.
 */
package com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.repo

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.core.yyp.smart.BaseSubscriber
import com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.ILorleNoPluginCore
import com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.bean.ReceiveSeatBroadCast
import com.yy.mobile.repository.BaseRepository
import com.yy.mobile.util.log.Logger

/**
 * Requests go through service(), whose type comes from getClassType, but broadcast registration
 * goes through ILorleNoPluginCore.
 */
class ReceptionistSeatRepo : BaseRepository<ReceiveSeatRemote>() {

    override fun getClassType(): Class<ReceiveSeatRemote> {
        LogInjectManager.info("Inject_ReceptionistSeatRepo", arrayOf<Any?>("getClassType"))
        return ReceiveSeatRemote::class.java
    }

    /**
     * apply runs the logging and yields the repo, which let ignores, so the function's result is
     * operationReceiveSeat's BaseEntity?. Action 0 means leave, per the interface docs.
     */
    suspend fun leaveSeat() = apply {
        LogInjectManager.info("Inject_ReceptionistSeatRepo", arrayOf<Any?>("leaveSeat"))
        Logger.n("ReceptionistSeatRepo", "leaveSeat")
    }.let { service().operationReceiveSeat(0) }

    /**
     * Same shape as leaveSeat but sends action 1, the apply request.
     */
    suspend fun takeSeat() = apply {
        LogInjectManager.info("Inject_ReceptionistSeatRepo", arrayOf<Any?>("takeSeat"))
        Logger.n("ReceptionistSeatRepo", "takeSeat")
    }.let { service().operationReceiveSeat(1) }

    /**
     * 请求上麦位
     *
     */
    suspend fun requestReceiveSeat() = apply {
        LogInjectManager.info("Inject_ReceptionistSeatRepo", arrayOf<Any?>("requestReceiveSeat"))
        Logger.n("ReceptionistSeatRepo", "requestReceiveSeat")
    }.let { service().requestReceiveSeat() }


    /**
     * 接待席位权限用户
     */
    suspend fun getReceivePowerUserUids() = apply {
        LogInjectManager.info("Inject_ReceptionistSeatRepo", arrayOf<Any?>("getReceivePowerUserUids"))
        Logger.n("ReceptionistSeatRepo", "getReceivePowerUserUids")
    }.let { service().getReceivePowerUserUids() }

    /**
     * 通过 DartsApi 注册接待席广播
     */
    fun watchReceiveSeat(broadcastResult: BaseSubscriber<ReceiveSeatBroadCast>) {
        LogInjectManager.info("Inject_ReceptionistSeatRepo", arrayOf<Any?>("watchReceiveSeat", broadcastResult))
        Logger.n("ReceptionistSeatRepo", "watchReceiveSeatBroadcast")
        // The ILorleNoPluginCore instance is looked up on each call, and nothing is stored in the
        // repo.
        DartsApi.getDartsNullable(ILorleNoPluginCore::class.java).watchReceiveSeatBroadcast(broadcastResult)
    }

    /**
     * Undoes watchReceiveSeat through the same DartsApi lookup. The logged label is
     * "removeReceiveSeatBroadcast" without the 2, so log searches must use that text.
     */
    fun removeReceiveSeatBroadcast2(broadcastResult: BaseSubscriber<ReceiveSeatBroadCast>){
        LogInjectManager.info("Inject_ReceptionistSeatRepo", arrayOf<Any?>("removeReceiveSeatBroadcast", broadcastResult))
        DartsApi.getDartsNullable(ILorleNoPluginCore::class.java).removeReceiveSeatBroadcast(broadcastResult)
    }

}
