/*
 * Declares a subscription to broadcasts of top user info changes, delivered to the given
 * subscriber as TopUserInfoList.
 */
package com.yy.mobile.plugin.fennero.core.online

import com.yy.core.yyp.smart.BaseSubscriber
import com.yy.core.yyp.smart.anotation.AlleLia

interface TopUserInfoChangeListener {
    @AlleLia(appId = 1, max = 6188, min = 2920)
    fun topUserInfoChangeBroadcast(result: BaseSubscriber<TopUserInfoList>): String
}
