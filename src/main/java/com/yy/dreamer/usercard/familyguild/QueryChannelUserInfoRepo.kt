/*
 * Fetches a user's family info on the IO dispatcher and returns the parsed response body. It
 * returns null when the call throws or the response has no body. The API client is built lazily on
 * first use.
 */
package com.yy.dreamer.usercard.familyguild

import com.yy.common.http.HttpServiceFactory
import com.yy.core.consts.Env
import com.yy.mobile.dreamer.baseapi.common.ApiConfig
import com.yy.mobile.util.log.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class QueryChannelUserInfoRepo {

    private val api: ChannelUserInfoApi by lazy {
        // The base host is picked once, at first access, from the environment setting, so later
        // environment changes do not affect this instance.
        val uri = if (Env.instance.uriSetting == Env.UriSetting.Product) {
            "https://${ApiConfig.getInstance().appProduct()}"
        } else {
            "https://${ApiConfig.getInstance().appTest()}"
        }
        HttpServiceFactory.instance.baseUrl(uri)
            .create(ChannelUserInfoApi::class.java)
    }

    suspend fun query(uid: Long, sid: Long? = null, ssid: Long? = null): ChannelUserInfoResp? = withContext(Dispatchers.IO) {
        runCatching {
            // execute() blocks the thread, which is why the call runs inside Dispatchers.IO;
            // body() is null for unsuccessful HTTP responses.
            api.queryChannelUserInfo(uid = uid, sid = sid, ssid = ssid).execute().body()
        }.onFailure {
            Logger.error("QueryChannelUserInfoRepo", "query err:", it)
        }.getOrNull()
    }
}
