/*
 * Serializable mutable bean describing a gift banner: background, content, a URL, window type and
 * title bar options, and optional size data in GiftBannerInfoExtra.
 */
package com.solvario.giftlib.core.bean

import com.yy.mobile.util.DontProguardClass
import java.io.Serializable

@DontProguardClass
class GiftBannerInfo : Serializable {
    var bannerBg: String? = null
    var bannerContent: String? = null
    var type: Int = 0
    var url: String? = null
    var winType: Int = 0
    var winTitleBar: Boolean = false
    var extra: GiftBannerInfoExtra? = null

    /**
     * Prints every field, wrapping strings in single quotes. The extra field prints through its
     * own toString, or as null when absent.
     */
    override fun toString(): String {
        return "GiftBannerInfo{" +
                "bannerBg='" + bannerBg + '\'' +
                ", bannerContent='" + bannerContent + '\'' +
                ", type=" + type +
                ", url='" + url + '\'' +
                ", winType=" + winType +
                ", winTitleBar=" + winTitleBar +
                ", extra=" + extra +
                '}'
    }
}
