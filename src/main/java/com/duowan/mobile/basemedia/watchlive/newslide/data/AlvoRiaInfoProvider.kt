/*
 * Fetches AlvoRiaListData: one call gives nullable data with a success flag; the other gives
 * non-null data and returns a Boolean.
 */
package com.duowan.mobile.basemedia.watchlive.newslide.data

import com.yy.android.sniper.annotation.welrenix.WelreNixApi

@WelreNixApi
interface AlvoRiaInfoProvider {
    fun getPreAlvoRiaInfoByBD(
        isNext: Boolean,
        callback: (data: AlvoRiaListData?, result: Boolean) -> Unit
    )

    fun unionAlvoRiaInfo(callback: (data: AlvoRiaListData) -> Unit): Boolean
}
