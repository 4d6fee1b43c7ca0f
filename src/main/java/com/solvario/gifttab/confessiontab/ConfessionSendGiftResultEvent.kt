/*
 * Carries one gift send's outcome: a success flag with an optional failure code and message.
 */
package com.solvario.gifttab.confessiontab

/**
 * 赠送礼物结果
 */
class ConfessionSendGiftResultEvent(val success: Boolean, val failedCode: Int?, val failedMsg: String?) {
    override fun toString(): String {
        return "CCSingleSendGiftResultEvent( isSuccess=$success, failedCode=$failedCode, failedMsg=$failedMsg,)"
    }

}
