package app.dorterex

import com.yy.core.room.protocol.BaseEntity
import com.yy.core.yyp.smart.anotation.SmartParam
import com.yy.core.yyp.smart.anotation.SmartUri2
import com.yy.dreamer.managertool.bean.MemberActiveRsp
import com.yy.mobile.plugin.fennero.core.managertools.RoomTelriToRsp as TelriToRsp

/**
 * Each call's SmartUri2 values are repeated in DorteRexServiceImpl; change appId, max, req or rsp
 * in both places together.
 */
interface DorteRexService {

    /**
     * 获取PC端管理中心入口的显示资源
     */
    @SmartUri2(
        appId = 1,
        max = 6188,
        req = 728,
        rsp = 729
    )
    suspend fun getDorteRexToolInfo(
        @SmartParam("sid") sid: Long?,
        @SmartParam("ssid") ssid: Long?
    ): TelriToRsp?

    /**
     * 清理普通匿名
     */
    @SmartUri2(
        appId = 1,
        max = 6188,
        req = 718,
        rsp = 719
    )
    suspend fun pcKicOutAnonymousUser(
        @SmartParam("sid") sid: Long?,
        @SmartParam("ssid") ssid: Long?
    ): BaseEntity?

    /**
     * 清理可疑帐号
     */
    @SmartUri2(
        appId = 1,
        max = 6188,
        req = 720,
        rsp = 721
    )
    suspend fun pcKicOutDangerUser(
        @SmartParam("sid") sid: Long?,
        @SmartParam("ssid") ssid: Long?
    ): BaseEntity?

    /**
     * 获取活跃用户列表的显示资源
     */
    @SmartUri2(
        appId = 1,
        max = 6188,
        req = 726,
        rsp = 727,
    )
    /**
     * Kotlin overrides inherit and cannot redeclare these defaults, so page 1 and 20 items apply
     * through DorteRexServiceImpl too.
     */
    suspend fun getMemberActiveList(
        @SmartParam("sid") sid: Long?,
        @SmartParam("ssid") ssid: Long?,
        @SmartParam("page") page: Int = 1,
        @SmartParam("size") size: Int = 20
    ): MemberActiveRsp?
}
