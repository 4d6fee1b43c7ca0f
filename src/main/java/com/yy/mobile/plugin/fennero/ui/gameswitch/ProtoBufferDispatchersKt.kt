/*
 * Reads protobuf nano message fields by reflection on the runtime class and hands back null when
 * they cannot be read. tryGetContext reads a long field named "context", and tryGetUri reads an
 * int field named "uri" or "uri_". Callers therefore need no compile-time knowledge of the
 * concrete message type.
 */
package com.yy.mobile.plugin.fennero.ui.gameswitch

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.google.protobuf.nano.MessageNano
import com.yy.mobile.util.log.Logger

private const val LOG_TAG = "PBDispatchers"

fun MessageNano.tryGetContext(): Long? {
    LogInjectManager.info("Inject_ProtoBufferDispatchersKt",arrayOf("tryGetContext", this));
    return try {
        // getDeclaredField finds fields of any visibility, but only those declared on the runtime
        // class itself, so an inherited context is not found and yields null after the warning.
        val declaredField = javaClass.getDeclaredField("context")
        declaredField.isAccessible = true
        declaredField.getLong(this)
    } catch (e: Exception) {
        Logger.warn(LOG_TAG, "not found context in ${this::class.simpleName} $e")
        null
    }
}

fun MessageNano.tryGetUri(): Int? {
    LogInjectManager.info("Inject_ProtoBufferDispatchersKt",arrayOf("tryGetUri", this));
    return try {
        // getField sees only public fields, inherited ones included; a missing "uri" falls through
        // to "uri_", and null comes back only when both lookups fail.
        val uri = javaClass.getField("uri")
        uri.isAccessible = true
        uri.getInt(this)
    } catch (e: Exception) {
        Logger.info(LOG_TAG, "not found uri in ${this::class.simpleName}")
        try {
            val declaredField = javaClass.getField("uri_")
            declaredField.isAccessible = true
            declaredField.getInt(this)
        } catch (e1: Exception) {
            Logger.info(LOG_TAG, "not found uri_ in ${this::class.simpleName} $e1")
            null
        }
    }
}
