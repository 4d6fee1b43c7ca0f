// Stand-in for the host's HTTP repository base (com.yy.mobile.repository.BaseRepo): the Retrofit
// service of getClassType() on the host of getHostProvider() (the home host unless overridden).
package com.yy.mobile.repository

import com.yy.common.http.HttpServiceFactory

abstract class BaseRepo<T> {
    abstract fun getClassType(): Class<T>

    open fun getHostProvider(): BsUploadResponse = HomeHostProvider.get()

    val api: T by lazy { HttpServiceFactory.getInstance().create(getHostProvider().host, getClassType()) }
}
