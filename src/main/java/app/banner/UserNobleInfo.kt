package app.banner

/**
 * 豪华入场信息
 **/
data class UserNobleInfo(
    var uid: Long = 0,
    var countdown: Int = 0,
    var expire: Long = 0,
    var nobleId: Int = 0,
    var nobleName: String? = "",
    var score: String? = "",
    var enterSvga: String? = "",
    var startColor: String? = "",
    var endColor: String? = "",
    var alpha: Int? = 1, //背景透明度   0~255
    var enterBannerText: String? = "" //横幅或条幅 可用的文字
) {
    /** The sender's noble id, as given with a gift or an enter show. */
    constructor(uid: Long, sendNobleId: Int) : this(uid, nobleId = sendNobleId)

    constructor(uid: Long, nobleLevel: Int?) : this(uid, nobleId = nobleLevel ?: 0)
}
