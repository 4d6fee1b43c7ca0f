/*
 * Declares the microphone contract: three suspending open calls that return an OpenMicResponse,
 * plus two synchronous close calls.
 */
package com.yy.mobile.plugin.fennero.core.media

interface MicController {

    suspend fun openMic(request: OpenMicRequest): OpenMicResponse

    suspend fun openBgm(request: OpenMicRequest): OpenMicResponse

    suspend fun openPermission(request: OpenMicRequest): OpenMicResponse

    fun closeMicPublish()

    fun closeMic()

}
