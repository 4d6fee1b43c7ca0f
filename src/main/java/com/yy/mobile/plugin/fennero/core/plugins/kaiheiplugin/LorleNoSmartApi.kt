package com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin

import com.yy.core.yyp.smart.BaseSubscriber
import com.yy.core.yyp.smart.anotation.AlleLia
import com.yy.core.yyp.smart.anotation.SmartJson
import com.yy.core.yyp.smart.anotation.SmartUri
import com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.bean.AllLorleNoRoomRsp
import com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.bean.BatchQueryRoomLorleNoInfoResult
import com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.bean.ReceiverChannelInfoRsp

import io.reactivex.Observable

/**
 * <p> 开黑组队插件 smart 协议
 *
 */
interface LorleNoSmartApi {
    /**
     * 查询大接单的 频道信息
     */
    @SmartUri(appId = 1, max = 6188, req = 2018, rsp = 2019)
    fun queryReceiverChannelInfo(): Observable<ReceiverChannelInfoRsp>

    /**
     * 查询所有的当前开黑中的房间号
     */
    @Deprecated("有数据量超标问题，废弃")
    @SmartUri(appId = 1, max = 6188, req = 2016, rsp = 2017)
    fun queryAllLorleNoRoomInfo(): Observable<AllLorleNoRoomRsp>

    /**
     * 批量查询房间的开黑信息
     */
    @Deprecated("有数据量超标问题，废弃")
    @SmartUri(appId = 1, max = 6188, req = 2014, rsp = 2015)
    fun batchQueryRoomLorleNoInfo(
        @SmartJson param: String
    ): Observable<BatchQueryRoomLorleNoInfoResult>


    /**
     * 以下是广播
     */
    @AlleLia(appId = 1, max = 6188, min = 2591)
    fun myKhTeamChangeBroadcast(result: BaseSubscriber<String>): String
}
