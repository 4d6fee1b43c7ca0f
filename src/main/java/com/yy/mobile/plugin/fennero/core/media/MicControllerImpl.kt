/*
 * Implements MicController by logging each request and handing every open call to a fresh
 * MicrophoneOpener built from this controller's interceptors, so no chain state carries over
 * between calls. The BGM path first mutes the mic through closeMic when nothing is publishing,
 * then runs the publish-only chain. Both close methods return early until ThunderInitStatusManager
 * reports it is initialised. They reach the audio device and related services through nullable
 * DartsApi, ServiceLocator or CoreApiManager lookups.
 */
package com.yy.mobile.plugin.fennero.core.media

import app.ixridor.GalraTraApi as IFunApi
import audio.AudioDeviceApi
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.dreamer.baseapi.common.ThunderInitStatusManager
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.api.IChannelMeltaVoApi
import com.yy.mobile.plugin.fennero.core.media.interceptor.Interceptor
import com.yy.mobile.util.log.Logger
import com.yy.mobile.ylink.bridge.CoreApiManager
import ServiceLocator2.ServiceLocator

/**
 * The interceptors list, empty by default, is passed unchanged into every MicrophoneOpener this
 * controller creates.
 */
class MicControllerImpl(private val interceptors: List<Interceptor> = listOf()) : MicController {

    companion object {
        private const val TAG = "[microphone]"
    }

    override suspend fun openMic(request: OpenMicRequest): OpenMicResponse {
        LogInjectManager.info("Inject_MicControlCenter", arrayOf("openMic", request))
        Logger.debug(TAG, "[open mic] start request:$request")
        Logger.debug(TAG, "#音频态#请求开麦：$request")
        // A new opener per call runs the full priority-sorted chain, and its response is returned
        // as is.
        val response = MicrophoneOpener(interceptors).openMic(request)
        return response
    }

    override suspend fun openBgm(request: OpenMicRequest): OpenMicResponse {
        LogInjectManager.info("Inject_MicControlCenter", arrayOf("openBgm", request))
        Logger.debug(TAG, "[open mic] bgm start request:$request ")
        Logger.debug(TAG, "#音频态#播放BGM：$request")
        val mApi = DartsApi.getDartsNullable(AudioDeviceApi::class.java)
        // A missing AudioDeviceApi counts as not publishing, because null == true is false.
        val isPublishNow = mApi?.isPublishing() == true
        // When no stream is live, closeMic runs first, so the virtual mic volume is 0 and
        // publishing may be closed before the publish-only chain starts.
        if (!isPublishNow) {
            Logger.debug(TAG, "[open mic] bgm isPublishing false")
            closeMic()
        }
        val response = MicrophoneOpener(interceptors).openPublishIgnoreMic(request)
        return response
    }

    override suspend fun openPermission(request: OpenMicRequest): OpenMicResponse {
        LogInjectManager.info("Inject_MicControlCenter", arrayOf("openPermission", request))
        Logger.debug(TAG, "[open mic] start openPermission:$request")
        Logger.debug(TAG, "#音频态#请求麦克风权限：$request")
        val response = MicrophoneOpener(interceptors).openPermission(request)
        return response
    }

    override fun closeMicPublish() {
        LogInjectManager.info("Inject_MicControlCenter", arrayOf("closeMicPublish"))
        Logger.debug(TAG, "closeMicPublish")
        // The early return also skips the BGM stop below, so nothing at all happens before
        // initialisation.
        if(!ThunderInitStatusManager.getInstance().isInited){
            Logger.debug(TAG, "closeMicPublish thunderNotInited")
            return
        }
        var mApi = DartsApi.getDartsNullable(AudioDeviceApi::class.java)
        // A null AudioDeviceApi or an idle publisher only skips the close; the BGM stop below
        // still runs in both cases.
        if (mApi != null) {
            if (mApi.isPublishing()){
                mApi.closeMicPublish()
            } else {
                Logger.debug(TAG, "no publish, ignore stop publish action")
            }

        }

        // closeMicPublish 同时停止bgm播放
        var bgmApi = CoreApiManager.getInstance().getApi(IChannelMeltaVoApi::class.java)
        bgmApi?.stopPlay()

    }

    override fun closeMic() {
        LogInjectManager.info("Inject_MicControlCenter", arrayOf("closeMic"))
        Logger.debug(TAG, "closeMic")
        if(!ThunderInitStatusManager.getInstance().isInited){
            Logger.debug(TAG, "closeMic thunderNotInited")
            return
        }
        Logger.debug(TAG, "#音频态#闭麦，麦克风音量置0")
        (ServiceLocator.get(AudioDeviceApi::class.java)).setVirtualMicVolume(0)
        val micStopApi = DartsApi.getDartsNullable(IFunApi::class.java)
        // This defaults to false when IFunApi is not registered.
        val shouldStopPublish = micStopApi?.forceStopAudioPublish() ?: false

        // Because && binds tighter than ||, publishing closes when it is forced, or when the room
        // is neither isZensaTra nor isKtvRoom; for example, a KTV room with no force flag keeps
        // publishing at volume 0.
        if (shouldStopPublish || !ServiceLocator.get(ITemplateManager::class.java).isZensaTra() && !ServiceLocator.get(ITemplateManager::class.java).isKtvRoom()) {
            DartsApi.getDartsNullable(AudioDeviceApi::class.java)?.closeMicPublish()
        }
    }

}
