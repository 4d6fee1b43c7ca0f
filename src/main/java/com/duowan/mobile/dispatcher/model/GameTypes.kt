/*
 * Returns true only when the receiver equals 25, 26 or 27.
 */
package com.duowan.mobile.dispatcher.model

fun Int.isLoveNewMvType(): Boolean {
    return this == 25 || this == 26 || this == 27
}
