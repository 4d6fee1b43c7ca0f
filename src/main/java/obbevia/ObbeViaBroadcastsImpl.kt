/*
 * Each method of ObbeViaBroadcasts is built by hand as a fresh SmartRequest with a fixed appId and
 * min/max pair, flagged as a broadcast with a callback. The caller's subscriber goes in args, and
 * the request is passed to RequestSender.send, whose result is returned as a String.
 */
package obbevia

import com.yy.core.yyp.smart.BaseSubscriber
import com.yy.core.yyp.smart.RequestParam
import com.yy.core.yyp.smart.RequestSender
import com.yy.core.yyp.smart.SmartRequest
import com.yy.mobile.plugin.fennero.core.ugcliveroom.entity.UgcGroupUserListInfo
import com.yy.mobile.plugin.fennero.core.ugcliveroom.entity.ObbeViaTopicInfo

class ObbeViaBroadcastsImpl : ObbeViaBroadcasts {
    override fun roomTopicInfoUpdateBroadcast(result: BaseSubscriber<ObbeViaTopicInfo>): String {
        val req = SmartRequest()
        req.max = 6288
        req.min = 2886
        req.appId = 1
        req.isBroadcast = true
        req.isCallback = true
        req.resultClass = ObbeViaTopicInfo::class.java
        req.args = arrayOf(result)
        // params has one slot, left null, alongside the single subscriber in args.
        req.params = arrayOfNulls<RequestParam>(1)
        req.returnType = String::class.java
        // The unchecked cast throws if send returns null or anything other than a String.
        return RequestSender.send(req) as String
    }

    override fun roomGroupUserListChangeBroadcast(result: BaseSubscriber<UgcGroupUserListInfo>): String {
        val req = SmartRequest()
        req.max = 6688
        req.min = 2850
        req.appId = 1
        req.isBroadcast = true
        req.isCallback = true
        req.resultClass = UgcGroupUserListInfo::class.java
        req.args = arrayOf(result)
        req.params = arrayOfNulls<RequestParam>(1)
        req.returnType = String::class.java
        return RequestSender.send(req) as String
    }
}
