package belmerio

import com.yy.core.room.protocol.BaseEntity
import com.yy.core.yyp.smart.anotation.SmartParam
import com.yy.core.yyp.smart.anotation.SmartUri
import com.yy.core.yyp.smart.anotation.SmartUri2
import com.yy.mobile.plugin.fennero.core.uri.bean.PcRiskSwitchRsp

import io.reactivex.Observable

/**
 * 定义PC主播风险开关及隐身开关的查询与设置接口
 */
interface PcRiskIxbeTra {

    /**
     * req and rsp must equal req and min in PcRiskIxbeTraImpl.getPcRiskSwitch.
     */
    @SmartUri(appId = 1, max = 6188, req = 722, rsp = 723)
    fun getPcRiskSwitch(@SmartParam("sid") sid: Long?, @SmartParam("ssid") ssid: Long?): Observable<PcRiskSwitchRsp>

    /**
     * 724 and 725 must equal req and min in PcRiskIxbeTraImpl.setPcRiskSwitch.
     */
    @SmartUri2(appId = 1, max = 6188, req = 724, rsp = 725)
    suspend fun setPcRiskSwitch(
        @SmartParam("sid") sid: Long?,
        @SmartParam("ssid") ssid: Long?,
        @SmartParam("annonySwitch") annonySwitch: Boolean,
        @SmartParam("riskSwitch") riskSwitch: Boolean
    ): BaseEntity?
}
