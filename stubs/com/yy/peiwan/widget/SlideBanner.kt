// Stand-in for the host app's banner model (com.yy.peiwan.widget.SlideBanner): the banner entries a banner shows.
package com.yy.peiwan.widget

class SlideBanner {
    /** One banner: its picture and the link a tap opens. */
    open class BannerItem {
        var id: Long = 0
        var cover: String? = null
        var bannerLink: String? = null

        override fun toString(): String = "BannerItem(cover=$cover, bannerLink=$bannerLink)"
    }
}
