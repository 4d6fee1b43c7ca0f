// Stand-in for the host's home API host (com.yy.mobile.repository.HomeHostProvider): every
// environment's host is the base URL of the HTTP setting (HttpServiceFactory.defaultBaseUrl()).
package com.yy.mobile.repository

import com.yy.common.http.HttpServiceFactory

class HomeHostProvider : BsUploadResponse() {
    override val developHost: String
        get() = HttpServiceFactory.defaultBaseUrl()
    override val preHost: String
        get() = HttpServiceFactory.defaultBaseUrl()
    override val productHost: String
        get() = HttpServiceFactory.defaultBaseUrl()

    object SingletonHolder {
        private val INSTANCE = HomeHostProvider()

        @JvmStatic
        fun get(): HomeHostProvider = INSTANCE
    }

    companion object {
        val instance: HomeHostProvider
            @JvmName("instanceValue") get() = SingletonHolder.get()

        @JvmStatic
        fun get(): HomeHostProvider = SingletonHolder.get()

        @JvmStatic
        fun getInstance(): HomeHostProvider = SingletonHolder.get()
    }
}
