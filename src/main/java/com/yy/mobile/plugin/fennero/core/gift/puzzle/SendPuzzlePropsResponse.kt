/*
 * Holds a send-props result: numeric code, optional error message, optional expand string.
 */
package com.yy.mobile.plugin.fennero.core.gift.puzzle

data class SendPuzzlePropsResponse(val code: Int, val errMsg: String?, val expand: String?)
