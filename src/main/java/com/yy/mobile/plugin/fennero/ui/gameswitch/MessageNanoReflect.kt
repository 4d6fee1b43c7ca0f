/*
 * Reads protocol ids from nano protobuf messages by reflection. When a message lacks them, it logs
 * and returns null instead of throwing. The uri lookup tries the public field uri first and then
 * uri_, so either name works.
 */
package com.yy.mobile.plugin.fennero.ui.gameswitch

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.google.protobuf.nano.MessageNano
import com.yy.mobile.util.log.Logger

private const val LOG_TAG = "PBDispatchers"

fun MessageNano.tryGetContext(): Long? {
    LogInjectManager.info("Inject_ProtoBufferDispatchersKt", "tryGetContext", this);
    return try {
        // getDeclaredField sees only fields declared on the runtime class itself, not inherited
        // ones.
        val field = this::class.java.getDeclaredField("context")
        field.isAccessible = true
        field.getLong(this)
    } catch (e: Exception) {
        Logger.w(LOG_TAG, "not found context in ${this::class.simpleName} $e")
        null
    }
}

fun MessageNano.tryGetUri(): Int? {
    LogInjectManager.info("Inject_ProtoBufferDispatchersKt", "tryGetUri", this);
    return try {
        // getField finds public fields, including inherited ones, and any failure falls through to
        // the uri_ attempt.
        val field = this::class.java.getField("uri")
        field.isAccessible = true
        field.getInt(this)
    } catch (ignored: Exception) {
        Logger.i(LOG_TAG, "not found uri in ${this::class.simpleName}")
        try {
            val field = this::class.java.getField("uri_")
            field.isAccessible = true
            field.getInt(this)
        } catch (e: Exception) {
            Logger.i(LOG_TAG, "not found uri_ in ${this::class.simpleName} $e")
            null
        }
    }
}
