package com.solvario.gift.buss.bean

/**
 * Both values may be null when a send carries no extra data.
 */
interface SendGiftExpandHolder {

    val expand: CCSendGiftExpand?

    val expandMap: Map<String, Any>?

}
