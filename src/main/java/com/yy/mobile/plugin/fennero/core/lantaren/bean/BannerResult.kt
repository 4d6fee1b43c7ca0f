/*
 * Holds one page of banners: the BaseEntity reply fields plus the banner list, whether more pages
 * remain and the total count. Both classes override toString to print their fields for logging,
 * and BannerData is open so it can be subclassed.
 */
package com.yy.mobile.plugin.fennero.core.lantaren.bean

import androidx.annotation.Keep
import com.yy.core.room.protocol.BaseEntity

@Keep
class BannerResult : BaseEntity() {
    override fun toString(): String {
        return "BannerResult(data=$data, hasMore=$hasMore, total=$total)"
    }

    var data: List<BannerData>? = null
    var hasMore = false
    var total = 0

    @Keep
    open class BannerData {
        override fun toString(): String {
            return "BannerData(bannerId=$bannerId, bannerPic=$bannerPic, title=$title, bannerLink=$bannerLink)"
        }

        /**
         * Defaults to 0 when the reply leaves it out.
         */
        var bannerId = 0

        /**
         * 轮播图url
         */
        var bannerPic: String? = null

        /**
         * 图片标题，用于表示连接的说明
         */
        var title: String? = ""

        /**
         * 跳转链接的目标地址，可以为空
         */
        var bannerLink: String? = null
    }
}
