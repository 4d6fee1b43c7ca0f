// Stand-in for the host app's configuration holder (com.yy.mobile.dreamer.baseapi.common.CommonInfoHolder): reads ApiConfig.
package com.yy.mobile.dreamer.baseapi.common

object CommonInfoHolder {
    @JvmStatic fun getInstance(): ApiConfig = ApiConfig.getInstance()
}
