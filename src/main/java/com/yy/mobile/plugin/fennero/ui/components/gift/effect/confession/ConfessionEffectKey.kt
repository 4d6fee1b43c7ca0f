package com.yy.mobile.plugin.fennero.ui.components.gift.effect.confession

import com.yy.mobile.plugin.fennero.gift.GiftConfigResult

/**
 * A confession effect's mp4 placeholder under the names the receiver gives its parts: the key, its
 * name and the mp4 layer key (desc), whether the content is an image, and the content.
 */
internal fun GiftConfigResult(key: String, name: String, desc: String, isImCard: Boolean, value: String) =
    GiftConfigResult(giftKey = key, giftTypeKey = name, givingAnimation = desc, isImage = isImCard, mp4File = value)
