/*
 * Builds interceptor lists for three microphone flows and runs each one through a
 * RealInterceptorChain that starts at index 0, returning whatever response the chain produces. The
 * full open flow and the permission-only flow sort their lists by priority(). The BGM publish flow
 * keeps its insertion order. In every list that includes them, caller-supplied interceptors are
 * inserted after the built-in Thunder-state, punishment and real-name checks.
 */
package com.yy.mobile.plugin.fennero.core.media

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.plugin.fennero.core.media.interceptor.FaceVerifyInterceptor
import com.yy.mobile.plugin.fennero.core.media.interceptor.Interceptor
import com.yy.mobile.plugin.fennero.core.media.interceptor.OnlyOpenPermissionInterceptor
import com.yy.mobile.plugin.fennero.core.media.interceptor.OpenMicVolumeInterceptor
import com.yy.mobile.plugin.fennero.core.media.interceptor.PermissionArrayInterceptor
import com.yy.mobile.plugin.fennero.core.media.interceptor.PublishStreamInterceptor
import com.yy.mobile.plugin.fennero.core.media.interceptor.PunishmentStateInterceptor
import com.yy.mobile.plugin.fennero.core.media.interceptor.RealNameAuthInterceptor
import com.yy.mobile.plugin.fennero.core.media.interceptor.RecordAudioPermissionInterceptor
import com.yy.mobile.plugin.fennero.core.media.interceptor.StreamPublishingInterceptor
import com.yy.mobile.plugin.fennero.core.media.interceptor.ThunderStateInterceptor

class MicrophoneOpener(private val interceptors: List<Interceptor>) {

    /**
     * 打开麦克风的完整流程
     */
    suspend fun openMic(request: OpenMicRequest): OpenMicResponse {
        LogInjectManager.info("Inject_MicrophoneOpener", arrayOf("openMic", request))
        // Insertion order only breaks ties here: sortedBy is stable and ascending, so lower
        // priority() values run first, and equal values keep this order.
        val list = mutableListOf<Interceptor>()
        list.add(ThunderStateInterceptor())
        list.add(PunishmentStateInterceptor())
        list.add(RealNameAuthInterceptor())
        list.addAll(interceptors)
        list.add(OpenMicVolumeInterceptor())
        list.add(PermissionArrayInterceptor())
        list.add(RecordAudioPermissionInterceptor())
        list.add(FaceVerifyInterceptor())
        list.add(PublishStreamInterceptor())
        // Sorting yields a new list, so the caller's interceptors list is never reordered.
        val response = RealInterceptorChain(0, list.sortedBy { it.priority() }, request).proceed(request)
        return response
    }

    /**
     * 打开麦克风权限
     */
    suspend fun openPermission(request: OpenMicRequest): OpenMicResponse {
        LogInjectManager.info("Inject_MicrophoneOpener", arrayOf("openPermission", request))
        val list = mutableListOf<Interceptor>()
        // Only permission interceptors are used, so no Thunder, punishment, auth or publish checks
        // run in this flow.
        list.add(PermissionArrayInterceptor())
        list.add(OnlyOpenPermissionInterceptor())
        val response = RealInterceptorChain(0, list.sortedBy { it.priority() }, request).proceed(request)
        return response
    }

    /**
     * 推流流程（不按优先级排序）
     */
    suspend fun openPublishIgnoreMic(request: OpenMicRequest): OpenMicResponse {
        LogInjectManager.info("Inject_MicrophoneOpener", arrayOf("publishIgnoreMic", request))
        // priority() is not applied here, unlike openMic, so this list order is what the chain
        // receives.
        val list = mutableListOf<Interceptor>()
        list.add(ThunderStateInterceptor())
        list.add(StreamPublishingInterceptor())
        list.add(PunishmentStateInterceptor())
        list.add(RealNameAuthInterceptor())
        list.addAll(interceptors)
        // StreamPublishingInterceptor is added a second time, so it sits both before and after the
        // caller's interceptors.
        list.add(StreamPublishingInterceptor())
        // Unlike openMic, this flow has no volume or record-permission interceptors, and
        // FaceVerifyInterceptor is built with true.
        list.add(FaceVerifyInterceptor(true))
        list.add(PublishStreamInterceptor())
        val publishBgmResponse  = RealInterceptorChain(0, list, request).proceed(request)
        return publishBgmResponse
    }

}
