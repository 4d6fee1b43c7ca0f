/*
 * Declares the party-room server calls, each one a pair of request and response numbers under
 * appId 1 and max 6188, and one broadcast listener. PartyChannelSmartApiImpl builds a SmartRequest
 * for each method by hand, copying the numbers from these annotations. PartyPluginCoreImpl gets an
 * instance through SmartFlyper and calls only queryPwPluginPartyBindingInfo.
 */
package app.event

import com.yy.core.room.protocol.BaseEntity
import com.yy.core.yyp.smart.BaseSubscriber
import com.yy.core.yyp.smart.anotation.AlleLia
import com.yy.core.yyp.smart.anotation.SmartParam
import com.yy.core.yyp.smart.anotation.SmartUri
import com.yy.mobile.plugin.fennero.core.plugins.partyplugin.bean.PcSyriRelBroadcastBean
import com.yy.mobile.plugin.fennero.core.plugins.partyplugin.bean.PcSyriRelListRsp
import com.yy.mobile.plugin.fennero.core.plugins.partyplugin.bean.QueryRoomPartyBindInfo
import com.yy.mobile.plugin.fennero.core.plugins.partyplugin.bean.RoomPartyBindListEntity
import io.reactivex.Observable

interface PartyChannelSmartApi {
    /**
     * 拉取绑定频道列表
     */
    @SmartUri(
        appId = 1,
        max = 6188,
        req = 642,
        rsp = 643
    )
    /**
     * Request 642 is answered by 643. The implementation sends it with authentication, a timeout
     * value of 15000 and no retries, the same settings every request method here uses.
     */
    fun queryBindSubChannelList(): Observable<RoomPartyBindListEntity?>

    /**
     * 绑定/解绑 子频道
     */
    @SmartUri(
        appId = 1,
        max = 6188,
        req = 644,
        rsp = 645
    )
    /**
     * PartyChannelSmartApiImpl repeats these three parameter names and their order by hand in its
     * RequestParam array, so a rename or reorder here must be mirrored there.
     */
    fun bindOrUnbindSubChannel(
        @SmartParam("binding") binding: Int,
        @SmartParam("topSid") topSid: Long,
        @SmartParam("subSid") subSid: Long
    ): Observable<BaseEntity?>

    /**
     * 拉取房间的派对绑定信息.
     */
    @SmartUri(
        appId = 1,
        max = 6188,
        req = 756,
        rsp = 757
    )
    fun queryPwPluginPartyBindingInfo(): Observable<QueryRoomPartyBindInfo?>

    //获取房间里所有PC端的麦位信息
    @SmartUri(
        appId = 1,
        max = 6188,
        req = 663,
        rsp = 664
    )
    /**
     * Request 663 is answered by 664, and the reply is parsed as PcSyriRelListRsp. The broadcast
     * below uses the neighbouring number 662 as its rsp.
     */
    fun reqPcSyriRelList(): Observable<PcSyriRelListRsp?>

    /**
     * PC端麦位列表广播
     */
    @AlleLia(
        appId = 1,
        max = 6188,
        min = 662,
    )
    /**
     * Listens for broadcast 662 instead of sending a request. The subscriber receives each
     * PcSyriRelBroadcastBean.
     */
    fun roomPcSyriRelListBroadcast(result: BaseSubscriber<PcSyriRelBroadcastBean?>): String
}
