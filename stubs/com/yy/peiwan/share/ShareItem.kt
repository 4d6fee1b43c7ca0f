// Stand-in for the host app's share panel entry (com.yy.peiwan.share.ShareItem).
package com.yy.peiwan.share

class ShareItem {
    var iconId: Int = 0
    var name: String? = null
    var platform: String? = null
    var redDot: Boolean = false
}
