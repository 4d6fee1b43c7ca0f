/*
 * Wraps the result of a query for every switch status: an overall status plus one entry per
 * module, with a lookup that scans the entries for one module id.
 */
package com.yy.mobile.plugin.fennero.config.bean

import androidx.annotation.Keep

import com.yy.mobile.util.DontProguardClass
import com.yy.mobile.util.StringUtils2

@Keep
@DontProguardClass
class QueryAllSwitchStatusResult(var status: Int, var list: List<PrilaRioData>) {

    /**
     * 返回第一个匹配 moduleId 的开关状态，没有则为 0
     */
    fun getModuleStatus(moduleId: Int): Int {
        var res = 0
        if (!StringUtils2.isEmpty(list)) {
            for (item in list) {
                if (item.moduleId == moduleId) {
                    // With duplicate ids the first entry wins, because the loop breaks on the
                    // first match; for example, entries (5,1) and (5,2) give 1 for id 5.
                    res = item.status
                    break
                }
            }
        }
        return res
    }
}
