/*
 * Reflection helpers that read fields from any MessageNano, returning null rather than throwing
 * when a field is absent.
 */
package com.yy.mobile.plugin.fennero.ui.gameswitch

import com.google.protobuf.nano.MessageNano
import com.yy.mobile.util.log.Logger

private const val TAG = "PBDispatchers"

fun MessageNano.getContext(): Long? {
    return try {
        // getDeclaredField sees only fields declared on the concrete class, private ones included;
        // a missing or non-long field gives null.
        javaClass.getDeclaredField("context").also {
            it.isAccessible = true
        }.getLong(this)
    } catch (x: Exception) {
        Logger.warn(TAG, "not found context in ${javaClass.kotlin.simpleName} $x")
        null
    }
}

fun MessageNano.getUri(): Int? {
    try {
        val ytUri = javaClass.getField("uri")
        ytUri.isAccessible = true
        return ytUri.getInt(this)
    } catch (x: Exception) {
        Logger.info(TAG, "not found uri in ${javaClass.kotlin.simpleName}")
    }
    // Fallback for messages without a public uri field; getField sees public fields only,
    // inherited ones included.
    try {
        val h5Uri = javaClass.getField("uri_")
        h5Uri.isAccessible = true
        return h5Uri.getInt(this)
    } catch (x: Exception) {
        Logger.info(TAG, "not found uri_ in ${javaClass.kotlin.simpleName} $x")
    }

    return null
}
