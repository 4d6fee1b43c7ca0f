/*
 * Decides whether an open-mic request may go ahead, gating it behind a face-verification step.
 * When the config switch allows it, intercept asks the server on the IO dispatcher for a
 * verification URL, with a 6-second limit. Depending on the answer, it rejects the request, passes
 * it on, or asks the user to confirm in a dialog. After a confirmation it opens the URL in a web
 * dialog and suspends in checkFaceVerify until a result event arrives on the event bus or five
 * minutes pass. The request continues down the chain only if both steps succeed or no check is
 * required.
 */
package com.yy.mobile.plugin.fennero.core.media.interceptor

import android.content.Context
import android.os.Handler
import android.os.Looper
import profile.FaceVerifyTokenEvent
import profile.ProfileHttpApi
import com.yy.common.http.HttpServiceFactory
import com.yy.core.utils.await
import com.yy.dreamer.webview.WebDialogHelper
import com.yy.mobile.EventBus
import ConfigModule.ConfigService
import ServiceLocator2.ServiceLocator
import com.yy.mobile.plugin.fennero.core.media.OpenMicResponse
import com.yy.mobile.repository.HomeHostProvider
import com.yy.mobile.util.MainHandler
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.widget.callback.DialogCallbacks
import com.yy.peiwan.baseui.widget.dialog.DialogManager
import io.reactivex.functions.Consumer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import trace.FaceVerifyTrace
import user.ChannelInfoProvider

private const val TAG = "FaceVerifyInterceptor"

class FaceVerifyInterceptor(private var bgm: Boolean = false) : Interceptor {

    private val mainHandler: Handler = MainHandler(Looper.getMainLooper())
    /**
     * A result code equal to this counts as a pass in checkFaceVerify, even when the pass flag is
     * not true.
     */
    private val passCode: Long = -999L
    private val timeOutMillis: Long = 6000L//6s
    private val verifyTimeOutMillis: Long = 5 * 60 * 1000L//5min
    /**
     * Holds the current confirmation dialog, so a later showDialog can dismiss it first and a
     * cancelled coroutine can close it.
     */
    private var dialog: DialogManager? = null

    /**
     * Builds the failure response, whose code comes from bgm. For example, a forbidden result with
     * bgm false yields OpenMicResponse(-100, forbid_msg), and with bgm true it yields code 2.
     */
    private fun createResponse(msg: String): OpenMicResponse {
        return when {
            bgm -> OpenMicResponse(2, msg)
            else -> OpenMicResponse(-100, msg)
        }
    }

    override fun priority(): Int = 5000


    override suspend fun intercept(chain: InterceptorChain): OpenMicResponse {
        Logger.d(TAG, "intercept")
        val request = chain.request()
        //降级
        if (ServiceLocator.getService(ConfigService::class.java).getPerformanceConfig()?.faceVerifyEnable == false) {
            Logger.d(TAG, "faceVerify: disable by config")
            return chain.proceed(request)
        }
        // Resets the trace sequence for each attempt. It is set to the server's seq only when
        // authentication is required.
        FaceVerifyTrace.seq=0
        val res = withContext(Dispatchers.IO) {
            try {
                // On timeout, res becomes null and falls through to the else branch, so the
                // request proceeds. Other exceptions from the call are not caught here.
                withTimeout(timeOutMillis) {
                    (HttpServiceFactory.instance().create(
                        HomeHostProvider.getInstance().getHost(),
                        ProfileHttpApi::class.java
                    ) as ProfileHttpApi)
                        .getFaceVerifyUrl(
                            ServiceLocator.getService(ChannelInfoProvider::class.java).currentTopSid,
                            ServiceLocator.getService(ChannelInfoProvider::class.java).currentSubSid,
                            false,
                            2
                        ).await()

                }
            } catch (e: TimeoutCancellationException) {
                Logger.w(TAG, "getFaceVerifyUrl timeout after 6s")
                null
            }
        }
        Logger.d(TAG, "res: $res")
        return when {
            // The forbid check comes first, so a forbidden result is rejected even if need_auth is
            // also true.
            res?.forbid_live == true -> createResponse(res.forbid_msg)

            // All three conditions must hold. A missing activity or an empty URL lets the request
            // proceed without verification.
            res?.need_auth == true
                    && !res.url.isNullOrEmpty()
                    && request.activity != null -> {
                // The returns inside these inline run blocks exit intercept itself. The
                // confirmation dialog runs before the web check, so cancelling it never opens the
                // verification page.
                request.activity!!.run {
                    run {
                        FaceVerifyTrace.seq = res.seq
                        if (!showDialog(this)) return  createResponse("刷脸认证失败")
                        if (!checkFaceVerify(request.activity!!, res.url)) return  createResponse("刷脸认证失败")
                        return chain.proceed(request)
                    }
                }
            }

            else -> chain.proceed(request)
        }
    }

    /**
     * The event subscription and the timeout are set up before the page is shown, so a fast result
     * is not missed. take(1) means only the first event decides the outcome.
     */
    suspend fun checkFaceVerify(context: Context, url: String): Boolean = suspendCancellableCoroutine { cont ->

            val d = EventBus.getDefault()
                .observe(FaceVerifyTokenEvent::class.java)
                .take(1)
                .subscribe(Consumer {
                    Logger.d(TAG, "FaceVerifyTokenEventArgs: ${it.bean}")
                    // Clears the pending five-minute timer, which is the only thing this coroutine
                    // posts on the private handler, so it cannot resume a second time.
                    mainHandler.removeCallbacksAndMessages(null)
                    when {
                        // A code equal to passCode, or a true pass flag, resumes with true. Any
                        // other event, including one with a null bean, resumes with false.
                        it.bean?.result?.code == passCode -> {
                            cont.resume(true) {  e ->
                                 Logger.e(TAG, "resume -999 exception: $e")
                            }
                        }

                        it.bean?.pass == true -> {
                            cont.resume(true) {  e ->
                                Logger.e(TAG, "resume true exception: $e")
                            }
                        }

                        else -> {
                            cont.resume(false) {  e ->
                                Logger.e(TAG, "resume false exception: $e")
                            }
                        }
                    }
            })

        // With no result event within 5 minutes, the check counts as failed.
        mainHandler.postDelayed({
                Logger.d(TAG, "startPublish timeout faceVery failed~")
                // Disposes the subscription so that a late event cannot resume the already
                // finished continuation.
                d.dispose()
                cont.resume(false) { e ->
                    Logger.e(TAG, "resume false timeout : $e")
                }
            }, verifyTimeOutMillis)

        // On cancellation, both completion paths are torn down so neither fires afterwards.
        cont.invokeOnCancellation {e ->
                d.dispose()
                mainHandler.removeCallbacksAndMessages(null)
            }
        WebDialogHelper.show(context, url)
    }

    /**
     * Suspends until the user answers the prompt: OK resumes with true and cancel resumes with
     * false. Any dialog still held from an earlier call is dismissed first.
     */
    private suspend fun showDialog(context: Context): Boolean = suspendCancellableCoroutine { cont ->
             Logger.d(TAG, "showDialog")
             if (dialog != null) {
                 dialog?.dismissDialog()
                 dialog = null
             }
         
            dialog = DialogManager(context)
            dialog?.showOkCancelDialog("开启视频需要先实名核验", true, object : DialogCallbacks.OkCancelListener {
                override fun onCancel() {
                    cont.resume(false) { e ->
                        Logger.e(TAG, "resume false exception: user cancel $e")
                    }
                }

                override fun onOk() {
                    cont.resume(true) { e ->
                        Logger.e(TAG, "resume true exception: user ok $e")
                    }
                }

            })
            // Closes the dialog if the caller's coroutine is cancelled before the user answers.
            cont.invokeOnCancellation {
                dialog?.dismissDialog()
                dialog = null
            }
        }

    /**
     * Lets a caller change bgm after construction, which changes the code that later failure
     * responses carry.
     */
    var isBgm: Boolean
        get() = bgm
        set(value) {
            bgm = value
        }


}
