/*
 * Declares two receiver calls, each tagged with AlleLia ids that an implementation must copy into
 * its request. Both calls share max 8289 and appId 1 and differ only in min.
 */
package com.yy.mobile.plugin.fennero.core.freegift

import com.yy.core.yyp.smart.BaseSubscriber
import com.yy.core.yyp.smart.anotation.AlleLia

interface FreeGiftBroadcastReceiver {

    @AlleLia(min = 1000, max = 8289, appId = 1)
    fun onRoomTotalGiftBroadcast(result: BaseSubscriber<String?>): String

    @AlleLia(min = 1001, max = 8289, appId = 1)
    fun onUserTaskUpdateNotice(result: BaseSubscriber<String?>): String
}
