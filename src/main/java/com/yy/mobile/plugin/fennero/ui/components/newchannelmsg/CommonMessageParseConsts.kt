/*
 * Holds a private log tag string and a private limit of five.
 */
package com.yy.mobile.plugin.fennero.ui.components.newchannelmsg

object CommonMessageParseConsts {
    private const val tag = "CommonMessageParse"
    private const val maxCount = 5
}
