// Stand-in for the host's API hosts (com.yy.mobile.repository.ApiHost): Default is the base URL of
// the HTTP setting (HttpServiceFactory.defaultBaseUrl()).
package com.yy.mobile.repository

import com.yy.common.http.HttpServiceFactory

enum class ApiHost {
    Default;

    val baseUrl: String
        get() = HttpServiceFactory.defaultBaseUrl()
}
