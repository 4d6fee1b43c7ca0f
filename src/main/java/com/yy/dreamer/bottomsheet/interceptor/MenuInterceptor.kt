package com.yy.dreamer.bottomsheet.interceptor

import com.yy.dreamer.bottomsheet.model.MenuInfo

/**
 * Decides whether a [MenuInfo] is intercepted.
 */
interface MenuInterceptor {
    /**
     * Receives null as well as real menus, so implementations must handle it.
     */
    fun intercept(menuInfo: MenuInfo?): Boolean
}
