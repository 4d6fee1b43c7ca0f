/*
 * Callbacks for changes to a user's decoration images and user card skin.
 */
package com.yy.dreamer.usercard.usercard

interface DecorationSkinListener {
    fun onDecorationChange(imageUrl: String?, svgaUrl: String?)
    //用户卡皮肤变更回调
    fun onUserCardSkinChange(appSkinUrl:String?, appSkinMp4:String?)
}
