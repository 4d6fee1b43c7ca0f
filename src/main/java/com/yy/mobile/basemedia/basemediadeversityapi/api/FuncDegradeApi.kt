/*
 * Exposes two boolean checks for function degradation, a normal one and a forced one.
 */
package com.yy.mobile.basemedia.basemediadeversityapi.api

import com.yy.android.sniper.annotation.welrenix.WelreNixApi

@WelreNixApi
interface FuncDegradeApi {
    fun funcDegradeOpen(): Boolean

    fun forceFuncDegradeOpen(): Boolean
}
