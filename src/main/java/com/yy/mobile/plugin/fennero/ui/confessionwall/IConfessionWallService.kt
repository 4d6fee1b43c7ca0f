/*
 * Declares one call that takes a BaseSubscriber of String and returns a String.
 */
package com.yy.mobile.plugin.fennero.ui.confessionwall

import com.yy.core.yyp.smart.anotation.AlleLia
import com.yy.core.yyp.smart.BaseSubscriber as f

interface IConfessionWallService {

    /**
     * Here f is BaseSubscriber, renamed by the import alias.
     */
    @AlleLia(appId = 1, max = 9188, min = 100)
    fun userRankBroadcast(result: f<String>): String
}
