/*
 * Builds SmartCallParams for the user-enter broadcast and hands them to SmartBridge, narrowing the
 * untyped result to a channel.
 */
package com.yy.mobile.plugin.fennero.ui.components.welnonia

import com.yy.core.yyp.smart.SmartBridge
import com.yy.core.yyp.smart.SmartCallParams
import com.yy.mobile.plugin.fennero.ui.data.EnterShowData
import kotlinx.coroutines.channels.ReceiveChannel

class UserNewEnterBroadcastProviderImpl : UserNewEnterBroadcastProvider {
    @Suppress("UNCHECKED_CAST")
    override fun userNewEnterBroadcast(): ReceiveChannel<EnterShowData>? {
        // These values must stay equal to the AlleLia2 annotation on the interface.
        val params = SmartCallParams().apply {
            // 广播的uri <appId,min,max>
            max = 6188
            min = 518
            appId = 1
            // 基本信息
            isBroadcast = true
            isAsync = true
            // Must match the channel's element type, since the cast below cannot check it.
            responseType = EnterShowData::class.java // 解析类型
        }
        // Yields null for any non-channel result; the element type goes unchecked because of
        // erasure.
        return SmartBridge.call(params) as? ReceiveChannel<EnterShowData>
    }

}
