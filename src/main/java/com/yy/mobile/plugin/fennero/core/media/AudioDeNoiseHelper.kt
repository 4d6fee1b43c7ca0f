/*
 * Makes the audio denoise native libraries available to the RTC layer once the Thunder engine is
 * ready. init either starts at once or registers for the Thunder download event, and then
 * activates the DreamerMelveTec plugin if needed. In debug builds it may wait a configured delay,
 * then builds a JSON of .so paths and passes it to FenneRoApi. The loaded AtomicBoolean is the
 * only shared state: it is written at the end of the load and read by isAiDeNoiseLibAndResLoaded.
 */
package com.yy.mobile.plugin.fennero.core.media

import audio.AudioLoadedTask
import app.event.template.DownloadFinishedListener
import app.event.template.ThunderSoDownloadCenter
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.google.gson.JsonObject
import com.yy.android.small.plugin.PluginManager
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.EventBus
import com.yy.mobile.config.BasicConfig
import com.yy.mobile.dreamer.baseapi.common.ThunderInitStatusManager
import com.yy.mobile.plugin.PluginLoader
import com.yy.mobile.plugin.fennero.FenneRoApi
import com.yy.mobile.plugin.manager.CustomPluginManager
import com.yy.mobile.plugin.manager.DreamerPlugin
import preference.PreferenceHelper
import com.yy.mobile.util.StringUtils
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.taskexecutor.YYTaskExecutor
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

object AudioDeNoiseHelper : DownloadFinishedListener {

    private const val TAG = "AudioDeNoiseHelper"

    /**
     * Set to true only at the end of loadAiDeNoiseLib; nothing in this object resets it, so once
     * true it stays true.
     */
    private val loaded = AtomicBoolean(false)

    private fun loadAiDeNoiseLib() {
        LogInjectManager.info("Inject_AudioDeNoiseHelper", arrayOf<Any?>("afterMelveTecActive"))
        // Both paths point into the DreamerMelveTec plugin's native library directory, so the
        // plugin has to be active first; initAiDeNoiseLibAndRes keeps that order.
        val libvenus2jniPath = PluginManager.getLibraryPath(DreamerPlugin.DreamerMelveTec.id) +
                File.separator + "libvenus2jni.so"
        val libAudioDeNoisePath = PluginManager.getLibraryPath(DreamerPlugin.DreamerMelveTec.id) +
                File.separator + "libaudiodenoise.so"
        // Debug builds only: writes each top-level asset entry to the log; the asset list can be
        // null, hence the null check.
        if (BasicConfig.getInstance().isDebuggable) {
            val vmodelPaths = BasicConfig.getInstance().getAppContext().getAssets().list("")
            if (!StringUtils.isEmpty(vmodelPaths) && vmodelPaths != null) {
                for (vmodelPath in vmodelPaths) {
                    Logger.debug(TAG, "vmodelPath : $vmodelPath")
                }
            }
        }
        Logger.info(
            TAG, """
                afterMelveTecActive libvenus2jniPath:$libvenus2jniPath, libAudioDeNoisePath:$libAudioDeNoisePath
            """.trimIndent()
        )
        // Resulting shape:
        // {"setCustomSoResourcePath":{"venusSoPath":{"soFilePath":"<dir>/libvenus2jni.so"},"aiDenoiseSoPath":{"soFilePath":"<dir>/libaudiodenoise.so"}}}.
        val objectS = JsonObject().apply {
            val customPathObj = JsonObject().apply {
                val venusSoPathObj = JsonObject().apply {
                    addProperty("soFilePath", libvenus2jniPath)
                }
                add("venusSoPath", venusSoPathObj)
                val audioDeNoiseSoPathObj = JsonObject().apply {
                    addProperty("soFilePath", libAudioDeNoisePath)
                }
                add("aiDenoiseSoPath", audioDeNoiseSoPathObj)
            }
            add("setCustomSoResourcePath", customPathObj)
        }
        val json = objectS.toString()
        Logger.info(TAG, "afterMelveTecActive json:$json")
        // When no FenneRoApi is available, the parameter is not sent, but the flag and the
        // event below still follow.
        DartsApi.getDartsNullable(FenneRoApi::class.java)?.setRtcCompatParameter(json)
        Logger.info(TAG, "#AuidoDeNoise&AIRes# 音频降噪库&AI模型资源加载成功")
        // The flag is set before the event is posted, so an AudioLoadedTask subscriber that calls
        // isAiDeNoiseLibAndResLoaded already sees true.
        loaded.set(true)
        EventBus.getDefault().post(AudioLoadedTask())
    }

    private fun checkIsNeedDelayActive() {
        LogInjectManager.info("Inject_AudioDeNoiseHelper", arrayOf<Any?>("checkIsNeedDelayActive"))
        //延迟加载音频降噪lib库，debug包才起作用
        if (BasicConfig.getInstance().isDebuggable) {
            // Delay is stored in seconds, default 0; a stored 3 posts the load 3000 ms later,
            // while 0 or a negative value loads at once.
            val delayTime = PreferenceHelper.getInstance()
                .getInt("key_audio_de_noise_delay_time", 0)
            if (delayTime > 0) {
                Logger.info(TAG, "checkIsNeedDelayActive delayTime = $delayTime")
                YYTaskExecutor.postDelayed({
                    LogInjectManager.info("Inject_AudioDeNoiseHelper", arrayOf<Any?>("checkIsNeedDelayActive\$lambda-1"))
                    loadAiDeNoiseLib()
                }, delayTime * 1000L)
                // Returns so the immediate load below does not run as well.
                return
            }
        }
        loadAiDeNoiseLib()
    }

    private fun initAiDeNoiseLibAndRes() {
        LogInjectManager.info("Inject_AudioDeNoiseHelper", arrayOf<Any?>("initAiDeNoiseLibAndRes"))
        Logger.info(TAG, "#AuidoDeNoise&AIRes# 开始加载音频降噪库&AI模型资源")
        //如果插件没有在激活状态，触发激活
        if (CustomPluginManager.isPluginActive(DreamerPlugin.DreamerMelveTec.id)) {
            checkIsNeedDelayActive()
        } else {
            // Only the success callback is passed, so the load continues only if loadPlugin calls
            // it; it then reaches the same delay check as the active branch.
            PluginLoader.loadPlugin(null, {
                LogInjectManager.info("Inject_AudioDeNoiseHelper", arrayOf<Any?>("initAiDeNoiseLibAndRes\$lambda-0"))
                Logger.info(TAG, "dreamer mobile live plugin active success!")
                checkIsNeedDelayActive()
            }, DreamerPlugin.DreamerMelveTec)
        }
    }

    fun init() {
        LogInjectManager.info("Inject_AudioDeNoiseHelper", arrayOf<Any?>("init"))
        //thunder 引擎在 初始化 的时候 才会下载 thunder的一些so
        if(ThunderInitStatusManager.getInstance().isInitialized){
            initAiDeNoiseLibAndRes()
        }else{
            // Defers the whole load to onDownLoadFinished.
            ThunderSoDownloadCenter.addListener(this)
        }
    }

    /**
     * Only reads the flag; it never starts a load.
     */
    fun isAiDeNoiseLibAndResLoaded() : Boolean{
        LogInjectManager.info("Inject_AudioDeNoiseHelper", arrayOf<Any?>("isAiDeNoiseLibAndResLoaded"))
        val loadState =  loaded.get()
        Logger.info(TAG,"#AuidoDeNoise&AIRes# 获取加载状态 = ${loadState}")
        return loadState
    }

    /**
     * Does not check loaded first, so each call runs the whole load path again and posts
     * AudioLoadedTask again.
     */
    override fun onDownLoadFinished() {
        LogInjectManager.info("Inject_AudioDeNoiseHelper", arrayOf<Any?>("onDownLoadFinished"))
        Logger.info(TAG, "#AuidoDeNoise&AIRes# thunder 加载完成")
        initAiDeNoiseLibAndRes()
    }
}
