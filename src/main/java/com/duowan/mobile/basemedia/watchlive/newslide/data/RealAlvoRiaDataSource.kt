package com.duowan.mobile.basemedia.watchlive.newslide.data

/**
 * The slip-channel response as BDDataConvert parses it: the error number and message, and the
 * data with its session and room list.
 */
class RealAlvoRiaDataSource {
    var errno: Int = 0
    var errmsg: String? = null
    var data: Data? = null

    class Data {
        var session: String? = null
        var data: List<Any>? = null
    }
}
