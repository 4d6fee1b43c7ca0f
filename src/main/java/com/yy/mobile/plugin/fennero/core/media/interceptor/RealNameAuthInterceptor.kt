/*
 * Gates opening the mic on real-name verification within an interceptor chain. When the audit
 * config flag is off, the request goes straight on via chain.proceed. Otherwise the cached
 * verification status is awaited on the main thread, with a 3000 ms timeout, and only true lets
 * the chain continue. A null status or false ends the chain with code -100; false also shows a
 * prompt whose OK opens the verification page.
 */
package com.yy.mobile.plugin.fennero.core.media.interceptor

import ConfigModule.ConfigService
import medal.MedalCacheApi
import camera.CameraTakePhotoApi
import com.yy.peiwan.baseui.widget.callback.DialogCallbacks

import android.content.Context

import com.yy.android.sniper.api.darts.DartsApi
import com.yy.core.utils.await
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.media.OpenMicRequest
import com.yy.mobile.plugin.fennero.core.media.OpenMicResponse
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.widget.dialog.DialogManager
import com.yy.peiwan.baseui.widget.toast.ToastUtil

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Blocks opening the mic until the user has completed real-name verification,
 * when the audit config requires it.
 */
class RealNameAuthInterceptor : Interceptor {

    override suspend fun intercept(chain: InterceptorChain): OpenMicResponse {
        val request: OpenMicRequest = chain.request()
        val configService = DartsApi.getDartsNullable(ConfigService::class.java)
        val needCheckRealName = configService.getZWAuditConfig().isOpenMicRealNameCheckEnable
        Logger.info("RealNameAuthInterceptor", "[open mic] needCheckRealName:$needCheckRealName")
        if (!needCheckRealName) {
            return chain.proceed(request)
        }

        val medalCacheApi = DartsApi.getDartsNullable(MedalCacheApi::class.java)
        val isRealNameAuthObservable = medalCacheApi.isRealNameAuth()
            .observeOn(AndroidSchedulers.mainThread())
            .timeout(3000L, TimeUnit.MILLISECONDS)
        // Suspends until the observable delivers the status, which is a nullable Boolean, so the
        // when below must handle null as well as true and false.
        val realNameAuth = isRealNameAuthObservable.await()
        Logger.info("RealNameAuthInterceptor", "[open mic] isRealNameAuth:$realNameAuth")
        // Null is tested first so that the second branch can use realNameAuth directly as a
        // non-null Boolean condition.
        val openMicResponse = when {
            realNameAuth == null -> {
                Logger.info("RealNameAuthInterceptor", "#音频态#实名审核已开，且实名认证信息获取失败")
                OpenMicResponse(-100, "实名认证信息获取失败")
            }
            // Only a verified user reaches chain.proceed, so the later interceptors and the actual
            // mic opening run only here.
            realNameAuth -> {
                chain.proceed(request)
            }
            else -> {
                Logger.info("RealNameAuthInterceptor", "#音频态#实名审核已开且未实名，等待实名完成重新开麦")
                // Switches to the main thread to build the dialog, since the coroutine may not be
                // running there when the branch is reached.
                withContext(Dispatchers.Main) {
                    showGotoRealNameDialog(request.activity)
                }
                // Returned without calling proceed, so the mic stays closed and the user has to
                // open it again after verifying.
                OpenMicResponse(-100, "应政策需要，开麦前需要完成实名认证")
            }
        }
        return openMicResponse
    }

    override fun priority(): Int = 2000

    /**
     * Offers to go to the real-name verification page; without a context only a toast is shown.
     */
    private fun showGotoRealNameDialog(context: Context?) {
        if (context == null) {
            ToastUtil.show(R.string.channel_open_mic_real_name_tips)
            return
        }

        DialogManager(context).showOkCancelDialog(
            context.getString(R.string.channel_open_mic_real_name_tips),
            context.getString(R.string.goto_open),
            context.getString(R.string.cancel), RealNameDialogListener(context)
        )
    }

    /**
     * Keeps the dialog's context so that onOk can pass it to the verification page call.
     */
    private class RealNameDialogListener(private val context: Context) : DialogCallbacks.OkCancelListener {

        override fun onOk() {
            DartsApi.getDartsNullable(CameraTakePhotoApi::class.java).toRealNameAuth(context)
        }

        override fun onCancel() {
            ToastUtil.show(R.string.open_mic_failed)
        }
    }
}
