/*
 * Declares the key-info broadcast as a possibly null channel of strings. MidaTiaKeyInfoApiImpl
 * repeats the annotation's max, min and appId values in its request.
 */
package com.yy.mobile.plugin.fennero.core.pk

import com.yy.core.yyp.smart.anotation.AlleLia2

import kotlinx.coroutines.channels.ReceiveChannel

/**
 * 团战 PK 关键信息广播：每条是 [com.yy.mobile.plugin.fennero.core.pk.bean.MidaTiaKeyInfoBroadcast] 的 JSON
 */
interface MidaTiaKeyInfoApi {
    @AlleLia2(max = 6188, min = 3060, appId = 1)
    fun midaTiaKeyInfoBroadCast(): ReceiveChannel<String>?
}
