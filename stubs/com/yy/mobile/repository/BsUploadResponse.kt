// Stand-in for the host's API host provider base (com.yy.mobile.repository, imported under the name
// BsUploadResponse): a service's host for the development, pre-release and product environments.
// The host in use is the HTTP setting "fennero.http.baseUrl" when it is set, else the one of the
// environment named by the setting "fennero.http.env" ("dev", "pre"; product otherwise).
package com.yy.mobile.repository

import com.yy.common.http.HttpServiceFactory

abstract class BsUploadResponse {
    abstract val developHost: String
    abstract val preHost: String
    abstract val productHost: String

    val host: String
        @JvmName("hostValue") get() = System.getProperty(HttpServiceFactory.BASE_URL_SETTING) ?: when (System.getProperty(ENV_SETTING)) {
            "dev" -> developHost
            "pre" -> preHost
            else -> productHost
        }

    fun getHost(): String = host

    companion object {
        const val ENV_SETTING = "fennero.http.env"
    }
}
