/*
 * Collects gift constants: string keys for send tags, origin gift id, icon and count, display text
 * and icons, and icon width and height; short Chinese text fragments; a default size of 17; and an
 * enum giving mic modes int codes.
 */
package com.yy.mobile.plugin.fennero.ui.components.gift.utils

object GiftConstant {

    const val DEFAULT_SIZE = 17
    const val KEY_GIFT_SEND_TAG1_STR = "gift_send_tag1_str"
    const val SEND_TO_TEXT = "送给"
    const val TO_TEXT = "对"
    const val KEY_GIFT_SEND_TAG2_STR = "gift_send_tag2_str"
    const val EMPTY_TEXT = ""
    const val LAUNCH_TEXT = "发动"
    const val KEY_GIFT_SEND_TAG3_GIFT_NAME = "gift_send_tag3_gift_name"
    const val KEY_GIFT_ORIGIN_GIFT_ID = "gift_origin_gift_id"
    const val KEY_GIFT_ORIGIN_GIFT_ICON = "gift_origin_gift_icon"
    const val KEY_GIFT_ORIGIN_GIFT_COUNT = "gift_origin_gift_count"
    const val KEY_DISPLAY_TEXT = "displayText"
    const val KEY_DISPLAY_ICONS = "displayIcons"
    const val KEY_GIFT_ICON_WIDTH = "gift_icon_width"
    const val KEY_GIFT_ICON_HEIGHT = "gift_icon_height"

    /**
     * Each mode carries an explicit code (0, 1, 2) in value, so matching by code should read value
     * rather than rely on declaration order.
     */
    enum class MultipleValue(val value: Int) {
        SINGLEMIC(0),
        ALLMIC(1),
        MULTIMIC(2)
    }
}
