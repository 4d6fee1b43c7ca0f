package hostconfig

import com.yy.mobile.dreamer.baseapi.common.ApiConfig

/** Base URLs of the app's HTTP services, read from ApiConfig on each use. */
object ServerHosts {
    /** The app server (ApiConfig.appProduct), with a trailing slash as Retrofit base URLs need. */
    val API_HOST: String
        get() = "https://" + ApiConfig.getInstance().appProduct() + "/"
}
