package com.yy.mobile.plugin.fennero.core.tts.action

import com.yy.common.http.HttpServiceFactory
import com.yy.mobile.plugin.fennero.core.tts.DifyApi
import com.yy.mobile.plugin.fennero.core.tts.TtsApi
import com.yy.mobile.plugin.fennero.ui.utils.Mp3ResourceDownLoadManager
import com.yy.mobile.util.log.Logger
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.net.URLEncoder
import java.util.Random
import java.util.UUID

/**
 * One kind of AI voice reply: whether a message hits it, how likely it answers (match, 0-100), and
 * the speaking: a text turned into speech (the TTS service, then the mp3 queued in
 * TTSDecisionPlayer under the folder "tts"), or a prompt answered by the Dify LLM first.
 */
abstract class BaseAction {
    companion object {
        const val TAG = "[声音主播]"
    }

    /** The chance in percent that a hit is answered. */
    abstract var match: Int

    /** The voice the replies are spoken with (the TTS service's uid). */
    var uid: Int = 0

    abstract val actionType: ACTION

    private val random = Random()
    private val requests = CompositeDisposable()

    abstract fun doAction(text: String)

    abstract fun isHit(text: String): Boolean

    fun makeDecision(match: Int): Boolean = random.nextInt(100) < match

    /** Drops the replies still being fetched. */
    fun clear() {
        requests.clear()
    }

    fun requestTTS(text: String) {
        val id = UUID.randomUUID().toString()
        // Queued at once, so replies are spoken in the order they were decided.
        TTSDecisionPlayer.add(id, actionType, "")
        val url = "tts/transform?uid=$uid&content=" + URLEncoder.encode(text, "UTF-8")
        requests.add(HttpServiceFactory.getInstance().get(TtsApi::class.java).requireTransformTTS(url)
            .subscribeOn(Schedulers.io())
            .subscribe({ result ->
                val mp3Url = result.data?.url
                if (result.result != 0 || mp3Url.isNullOrEmpty()) {
                    Logger.warn(TAG, "requestTTS no speech result=${result.result} msg=${result.msg}")
                    TTSDecisionPlayer.remove(id)
                    return@subscribe
                }
                Mp3ResourceDownLoadManager.tryToPreLoadMp3Url(mp3Url, object : Mp3ResourceDownLoadManager.Mp3DownLoadListener {
                    override fun onSuccess(mp3Url: String, localFileAbsPath: String) {
                        TTSDecisionPlayer.update(id, localFileAbsPath)
                    }

                    override fun onFailed(mp3Url: String) {
                        TTSDecisionPlayer.remove(id)
                    }
                }, "tts", id)
            }, { error ->
                Logger.error(TAG, "requestTTS failed $error")
                TTSDecisionPlayer.remove(id)
            }))
    }

    fun requestDify(query: String) {
        val body = mapOf("inputs" to emptyMap<String, Any>(), "query" to query, "response_mode" to "blocking", "user" to uid.toString())
        requests.add(HttpServiceFactory.getInstance().get(DifyApi::class.java).chatMessages(body)
            .subscribeOn(Schedulers.io())
            .subscribe({ resp ->
                if (resp.answer.isNotEmpty()) {
                    requestTTS(resp.answer)
                }
            }, { error ->
                Logger.error(TAG, "requestDify failed $error")
            }))
    }
}
