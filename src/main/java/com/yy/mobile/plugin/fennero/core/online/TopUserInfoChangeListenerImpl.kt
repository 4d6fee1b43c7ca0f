/*
 * Subscribes the given subscriber to top user info broadcasts. It builds a SmartRequest by hand
 * with the same appId, min and max as the interface annotation, then hands it to
 * RequestSender.send.
 */
package com.yy.mobile.plugin.fennero.core.online

import com.yy.core.yyp.smart.BaseSubscriber
import com.yy.core.yyp.smart.RequestParam
import com.yy.core.yyp.smart.RequestSender
import com.yy.core.yyp.smart.SmartRequest

class TopUserInfoChangeListenerImpl : TopUserInfoChangeListener {
    override fun topUserInfoChangeBroadcast(result: BaseSubscriber<TopUserInfoList>): String {
        return RequestSender.send(SmartRequest().apply {
            min = 2920
            max = 6188
            hasSubscriber = true
            appId = 1
            isBroadcast = true
            params = arrayOfNulls<RequestParam>(1)
            returnType = String::class.java
            entityType = TopUserInfoList::class.java
            args = arrayOf(result)
        }) as String
    }
}
