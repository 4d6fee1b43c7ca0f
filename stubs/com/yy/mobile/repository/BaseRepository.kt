// Stand-in for the host's HTTP repository base (com.yy.mobile.repository.BaseRepository): the
// Retrofit service of getClassType() on the host of getHostProvider() (the home host unless
// overridden).
package com.yy.mobile.repository

import com.yy.common.http.HttpServiceFactory

abstract class BaseRepository<T> {
    abstract fun getClassType(): Class<T>

    open fun getHostProvider(): BsUploadResponse = HomeHostProvider.get()

    private val service: T by lazy { HttpServiceFactory.getInstance().create(getHostProvider().host, getClassType()) }

    fun service(): T = service
}
