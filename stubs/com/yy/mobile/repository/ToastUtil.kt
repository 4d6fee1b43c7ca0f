// Stand-in for the host's HTTP repository base (com.yy.mobile.repository, imported under the name
// ToastUtil): the Retrofit service of the subclass's service class on the host of its host
// provider. A subclass names its service class under either method name; `data` is a response's
// body.
package com.yy.mobile.repository

import com.yy.common.http.HttpServiceFactory
import retrofit2.Response

abstract class ToastUtil<T> {
    open fun serviceClass(): Class<T> = getServiceClass()

    open fun getServiceClass(): Class<T> = serviceClass()

    abstract fun createHostProvider(): BsUploadResponse

    val service: T by lazy { HttpServiceFactory.getInstance().create(createHostProvider().host, serviceClass()) }

    val serviceWrapper: T
        get() = service

    /** The body of a response, or null when it has none. */
    protected val <R> Response<R>.data: R?
        get() = body()
}
