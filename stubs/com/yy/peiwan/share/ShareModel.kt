// Stand-in for the host app's share content (com.yy.peiwan.share.ShareModel): what is shared, and extra share panel
// entries by position.
package com.yy.peiwan.share

class ShareModel {
    var title: String? = null
    var text: String? = null
    var imageUrl: String? = null
    var url: String? = null
    val insertShareItemMap: MutableMap<Int, ShareItem> = LinkedHashMap()

    override fun toString(): String = "ShareModel(title=$title, text=$text, imageUrl=$imageUrl, url=$url)"
}
