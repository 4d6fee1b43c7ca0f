/*
 * Declares a revenue service keyed by room type: callers track a current room type, initialise or
 * release revenue for a type, and fetch that type's IRevenue, which may be null.
 */
package com.yy.mobile.plugin.fennero.core.reven

import ServiceLocator2.ServiceLocator
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomType
import tv.athena.gift.core.IRevenue

interface ImRevenueSdkInit {

    fun getCuRoomType(): ZWRoomType?

    fun setCuRoomType(type: ZWRoomType?)

    fun doInit(zwRoomType: ZWRoomType)

    fun doUnInit(zwRoomType: ZWRoomType)

    fun getRevenue(zwRoomType: ZWRoomType): IRevenue?

    companion object {
        // Delegates the lookup to ServiceLocator.getCore, keyed by this interface's class;
        // @JvmStatic lets Java callers invoke it as a static method.
        @JvmStatic
        fun getInstance(): ImRevenueSdkInit {
            return ServiceLocator.getCore(ImRevenueSdkInit::class.java)
        }
    }
}
