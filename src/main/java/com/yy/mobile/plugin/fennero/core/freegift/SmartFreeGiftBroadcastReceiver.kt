/*
 * Implements the receiver interface by building a SmartRequest for each method by hand and passing
 * it to RequestSender. The result is cast to String. Both methods set the same class id, app id,
 * retry flag and response flag. Only the method id differs, and it equals the AlleLia min of the
 * matching interface method. The caller's subscriber is the only argument.
 */
package com.yy.mobile.plugin.fennero.core.freegift

import com.yy.core.yyp.smart.BaseSubscriber
import com.yy.core.yyp.smart.RequestSender
import com.yy.core.yyp.smart.SmartRequest

class SmartFreeGiftBroadcastReceiver : FreeGiftBroadcastReceiver {

    override fun onRoomTotalGiftBroadcast(result: BaseSubscriber<String?>): String {
        var request: SmartRequest = SmartRequest()
        // These ids must match the @AlleLia values (max 8289, min 1000, appId 1) on the
        // interface method.
        request.classId = 8289
        request.methodId = 1000
        request.appId = 1
        request.isRequireResponse = true
        request.isRetryOnFail = true
        request.responseType = String::class.java
        // One null params slot lines up with the single subscriber passed in args.
        request.params = arrayOfNulls(1)
        val args = arrayOf<Any>(result)
        request.args = args
        request.returnType = String::class.java
        // The cast throws if send returns null or a value that is not a String.
        return RequestSender.send(request) as String
    }

    override fun onUserTaskUpdateNotice(result: BaseSubscriber<String?>): String{
        var request: SmartRequest = SmartRequest()
        request.classId = 8289
        // Must equal the AlleLia min of 1001 on onUserTaskUpdateNotice, because every other field
        // matches the room-total request.
        request.methodId = 1001
        request.appId = 1
        request.isRequireResponse = true
        request.isRetryOnFail = true
        request.responseType = String::class.java
        request.params = arrayOfNulls(1)
        val args = arrayOf<Any>(result)
        request.args = args
        request.returnType = String::class.java
        return RequestSender.send(request) as String
    }
}
