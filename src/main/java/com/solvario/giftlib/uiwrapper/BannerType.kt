package com.solvario.giftlib.uiwrapper

/**
 * What a gift's banner tip (GiftBannerInfo.type) shows over its background: a picture loaded from
 * bannerContent, or bannerContent as text.
 */
enum class BannerType(val type: Int) {
    IMAGE(1),
    TEXT(2)
}
