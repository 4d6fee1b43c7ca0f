package managertool

import com.yy.core.room.protocol.BaseEntity
import com.yy.core.yyp.smart.anotation.SmartParam
import com.yy.core.yyp.smart.anotation.SmartUri2
import com.yy.dreamer.managertool.bean.MemberActiveRsp
import com.yy.mobile.plugin.fennero.core.managertools.RoomTelriToRsp as TelriToRsp

/**
 * desc: 社区管理助手相关协议
 */
interface ManagerToolApi {

    /**
     * 获取PC端管理工具信息
     */
    @SmartUri2(appId = 1, max = 6188, req = 728, rsp = 729)
    suspend fun getDorteRexToolInfo(
        @SmartParam("sid") sid: Long?,
        @SmartParam("ssid") ssid: Long?
    ): TelriToRsp?

    /**
     * 踢出孤魂野鬼
     */
    @SmartUri2(appId = 1, max = 6188, req = 718, rsp = 719)
    suspend fun pcKicOutAnonymousUser(
        @SmartParam("sid") sid: Long?,
        @SmartParam("ssid") ssid: Long?
    ): BaseEntity?

    /**
     * 踢出可疑人员
     */
    @SmartUri2(appId = 1, max = 6188, req = 720, rsp = 721)
    suspend fun pcKicOutDangerUser(
        @SmartParam("sid") sid: Long?,
        @SmartParam("ssid") ssid: Long?
    ): BaseEntity?

    /**
     * 社区活跃用户列表
     */
    @SmartUri2(appId = 1, max = 6188, req = 726, rsp = 727)
    suspend fun getMemberActiveList(
        @SmartParam("sid") sid: Long?,
        @SmartParam("ssid") ssid: Long?,
        @SmartParam("page") page: Int = 1,
        @SmartParam("size") size: Int = 20
    ): MemberActiveRsp?
}
