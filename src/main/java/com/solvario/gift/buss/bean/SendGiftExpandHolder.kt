/*
 * Exposes optional extra send-gift data, either as a typed object or as a key-value map.
 */
package com.solvario.gift.buss.bean

interface SendGiftExpandHolder {

    fun getExpand(): CCSendGiftExpand?

    fun getExpandMap(): Map<String, Any>?

}
