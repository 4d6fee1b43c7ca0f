// Stand-in for the host's page-statistics hooks under the name the chat dialog imports
// (com.yy.core.utils.CacheUserInfoApi): page start and end are logged; statistics are not sent.
package com.yy.core.utils

import android.util.Log

object CacheUserInfoApi {
    private const val TAG = "PageStatistics"

    @JvmStatic
    fun pageStart(page: String) {
        Log.i(TAG, "page start $page")
    }

    @JvmStatic
    fun pageEnd(page: String) {
        Log.i(TAG, "page end $page")
    }
}
