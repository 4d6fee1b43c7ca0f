/*
 * Maps result names to HTTP-like numeric codes, with 0 meaning success.
 */
package com.duowan.mobile.dispatcher.model

enum class RetCode(val code: Int) {
    SUCCESS(0),
    INVALID_INPUT(400),
    UNAUTHORIZED(401),
    SYSTEM_ERROR(500)
}
