/*
 * Implements SpeechRecord on top of the SpeechMsgRecorder singleton, and adapts that recorder's
 * listener events to the caller's callback. A call to start begins recording into the given file
 * with a fresh listener and then applies the duration limit; stop ends recording and returns the
 * recorder's result. Neither method lets an exception escape: failures become false or -1.
 */
package com.yy.mobile.plugin.fennero.core.media

import audiorecord.SpeechRecord
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.mobile.sdkwrapper.valrelin.media.SpeechMsgRecorder
import speechmsg.SpeechMsgCallbacks

@DartsRegister(dependent = SpeechRecord::class)
class SpeechRecorder : SpeechRecord {
    private companion object {
        @Deprecated(message = "SpeechRecord")
        const val DEFAULT_OPTION = 0
    }

    override fun start(filePath: String, maxDurationMs: Int, callback: SpeechRecord.Callback): Boolean {
        com.baidu.yy.mobile.pandora.base.LogInjectManager.info("Inject_ImAudRecordCoreImpl", "start", filePath, maxDurationMs, callback)
        // With no recorder instance, nothing is started and start returns false.
        val recorder = SpeechMsgRecorder.getInstance() ?: return false
        return try {
            recorder.startRecordSpeechMsg(filePath, SpeechRecordListener(callback))
            // The limit is set after recording starts, with DEFAULT_OPTION as the second argument;
            // a throw from either call makes start return false.
            recorder.setRecordSpeechMsgParameter(maxDurationMs, DEFAULT_OPTION)
            true
        } catch (e: Throwable) {
            false
        }
    }

    override fun stop(): Long {
        com.baidu.yy.mobile.pandora.base.LogInjectManager.info("Inject_ImAudRecordCoreImpl", "stop")
        return try {
            val recorder = SpeechMsgRecorder.getInstance()
            // Returns -1 when there is no recorder instance or when stopping throws.
            recorder?.stopRecordSpeechMsg() ?: -1L
        } catch (e: Throwable) {
            -1L
        }
    }

    private class SpeechRecordListener(
        private val callback: SpeechRecord.Callback
    ) : SpeechMsgCallbacks.RecordListener {

        override fun onAudioRecordError() {
            com.baidu.yy.mobile.pandora.base.LogInjectManager.info("Inject_ImAudRecordCoreImpl\$start\$1\$1", "onAudioRecordError")
            callback.onRecordError()
        }

        /**
         * Volume updates are only logged, never passed to the callback.
         */
        override fun onAudioVolumeVisual(recordTime: Int, volume: Int) {
            com.baidu.yy.mobile.pandora.base.LogInjectManager.info("Inject_ImAudRecordCoreImpl\$start\$1\$1", "onAudioVolumeVisual", recordTime, volume)
        }

        override fun onReachMaxDuration(recordTime: Int, maxDuration: Int) {
            com.baidu.yy.mobile.pandora.base.LogInjectManager.info("Inject_ImAudRecordCoreImpl\$start\$1\$1", "onReachMaxDuration", recordTime, maxDuration)
            callback.onReachMaxDuration()
        }

        override fun onStopRecordData(recordTime: Int, maxDuration: Int) {
            com.baidu.yy.mobile.pandora.base.LogInjectManager.info("Inject_ImAudRecordCoreImpl\$start\$1\$1", "onStopRecordData", recordTime, maxDuration)
            callback.onFileReady()
        }
    }
}
