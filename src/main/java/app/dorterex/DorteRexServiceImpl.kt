/*
 * Builds every DorteRexService call by hand. Each method fills a new SmartCallParams with the same
 * app id, max and req/rsp pair as its interface annotation, marks it reliable with a 15000 ms
 * timeout and priority 0, lists parameter names in order, and stores the arguments at matching
 * indexes. It then passes the params to SmartBridge.callSuspend and casts the result to the
 * declared response type. The methods share no state, so they can be called in any order.
 */
package app.dorterex

import com.yy.core.room.protocol.BaseEntity
import com.yy.core.yyp.smart.SmartBridge
import com.yy.core.yyp.smart.SmartCallParams
import com.yy.core.yyp.smart.SmartParam2
import com.yy.dreamer.managertool.bean.MemberActiveRsp
import com.yy.mobile.plugin.fennero.core.managertools.RoomTelriToRsp as TelriToRsp

class DorteRexServiceImpl : DorteRexService {
    override suspend fun getMemberActiveList(sid: Long?, ssid: Long?, page: Int, size: Int): MemberActiveRsp? {
        val smartCallParams = SmartCallParams().apply {
            appId = 1
            max = 6188
            reqUri = 726
            rspUri = 727
            reliable = true
            timeoutMillis = 15000
            priority = 0
        }
        // Name at index i pairs with args[i]. The trailing null entry keeps this array the same
        // length as args, which is sized 5, so index 4 is null in both.
        smartCallParams.params = arrayOf<SmartParam2?>(
            SmartParam2(0, "sid"),
            SmartParam2(0, "ssid"),
            SmartParam2(0, "page"),
            SmartParam2(0, "size"),
            null
        )
        // arrayOfNulls leaves slot 4 null, matching the null entry in params; only slots 0 to 3
        // are filled below.
        smartCallParams.args = arrayOfNulls<Any>(5)
        smartCallParams.args[0] = sid
        smartCallParams.args[1] = ssid
        smartCallParams.args[2] = page
        smartCallParams.args[3] = size
        // This class must agree with the cast on the next line, or a non-null result of another
        // type throws ClassCastException.
        smartCallParams.responseClass = MemberActiveRsp::class.java
        // The cast is nullable, so a null result comes back as null instead of throwing.
        return SmartBridge.callSuspend(smartCallParams) as MemberActiveRsp?
    }

    override suspend fun getDorteRexToolInfo(sid: Long?, ssid: Long?): TelriToRsp? {
        val smartCallParams = SmartCallParams().apply {
            appId = 1
            max = 6188
            reqUri = 728
            rspUri = 729
            reliable = true
            timeoutMillis = 15000
            priority = 0
        }
        smartCallParams.params = arrayOf<SmartParam2?>(
            SmartParam2(0, "sid"),
            SmartParam2(0, "ssid"),
            null
        )
        // Three slots here: sid, ssid, and a null slot that matches the trailing null in params.
        smartCallParams.args = arrayOfNulls<Any>(3)
        smartCallParams.args[0] = sid
        smartCallParams.args[1] = ssid
        smartCallParams.responseClass = TelriToRsp::class.java
        return SmartBridge.callSuspend(smartCallParams) as TelriToRsp?
    }

    /**
     * The two kick-out calls differ only in their req/rsp pair (718/719 here, 720/721 below), and
     * both decode to BaseEntity.
     */
    override suspend fun pcKicOutAnonymousUser(sid: Long?, ssid: Long?): BaseEntity? {
        val smartCallParams = SmartCallParams().apply {
            appId = 1
            max = 6188
            reqUri = 718
            rspUri = 719
            reliable = true
            timeoutMillis = 15000
            priority = 0
        }
        smartCallParams.params = arrayOf<SmartParam2?>(
            SmartParam2(0, "sid"),
            SmartParam2(0, "ssid"),
            null
        )
        smartCallParams.args = arrayOfNulls<Any>(3)
        smartCallParams.args[0] = sid
        smartCallParams.args[1] = ssid
        smartCallParams.responseClass = BaseEntity::class.java
        return SmartBridge.callSuspend(smartCallParams) as BaseEntity?
    }

    override suspend fun pcKicOutDangerUser(sid: Long?, ssid: Long?): BaseEntity? {
        val smartCallParams = SmartCallParams().apply {
            appId = 1
            max = 6188
            reqUri = 720
            rspUri = 721
            reliable = true
            timeoutMillis = 15000
            priority = 0
        }
        smartCallParams.params = arrayOf<SmartParam2?>(
            SmartParam2(0, "sid"),
            SmartParam2(0, "ssid"),
            null
        )
        smartCallParams.args = arrayOfNulls<Any>(3)
        smartCallParams.args[0] = sid
        smartCallParams.args[1] = ssid
        smartCallParams.responseClass = BaseEntity::class.java
        return SmartBridge.callSuspend(smartCallParams) as BaseEntity?
    }
}
