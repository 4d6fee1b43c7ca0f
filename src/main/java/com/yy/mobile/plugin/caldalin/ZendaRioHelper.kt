/*
 * Installs the live-template creator and starts channel reporting once per process, by whichever
 * path comes first. setFactory installs them at once when the host is "1" or the service state is
 * already 2. Otherwise it starts a 5-second main-thread timer whose expiry installs them anyway.
 * The listener registered in init runs when the object is first accessed; it cancels that timer
 * and posts the install when the channel state becomes 2. The factorySet flag, checked inside the
 * synchronized innerSetFactory, makes later arrivals only log. setFactory also attempts a silent
 * login on LiveTemplateActivity when the host is not "1".
 */
package com.yy.mobile.plugin.caldalin

import android.app.Activity
import app.liveroom.LiveStatisticReporter
import ServiceLocator2.ServiceLocator
import miniapp.MiniAppHelper
import miniapp.LiveTemplateFactory
import host.CurrentHost
import com.duowan.mobile.basemedia.watchlive.activity.LiveTemplateActivity
import com.duowan.mobile.basemedia.watchlive.newslide.NewArchComponent
import com.yy.zalvanix.livetemplate.LiveTemplate
import com.yy.mobile.login.LoginUserHelper
import com.yy.mobile.sdkwrapper.servicespi.SdkReceiveListener
import com.yy.mobile.sdkwrapper.servicespi.SdkServices
import com.yy.mobile.util.RxUtils
import com.yy.mobile.util.activity.YYActivityManager
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.taskexecutor.YYTaskExecutor
import com.garvato.core.ComponentProvider
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlin.text.Charsets

private const val TAG = "ZendaRioHelp"

object ZendaRioHelper {

    private const val timeoutSeconds = 5L
    private var factoryTimer: Disposable? = null
    /**
     * Set only inside innerSetFactory and never reset, so once true the install never runs again.
     */
    private var factorySet = false

    /**
     * Synchronized so that the timer callback, the posted listener task and direct calls cannot
     * both pass the factorySet check and install twice.
     */
    @Synchronized
    private fun innerSetFactory() {
        if (factorySet) {
            Logger.i(TAG, "ignore innerSetFactory called, already added")
            return
        }
        Logger.i(TAG, "innerSetFactory called")
        factorySet = true
        val reporter = ServiceLocator.get(LiveStatisticReporter::class.java)
        reporter.initChnDoReport()
        MiniAppHelper.setLiveCreator(LiveTemplateCreator())
    }

    private fun onConnectTimeout(t: Long?) {
        Logger.i(TAG, "setFactory on service connect timeout")
        innerSetFactory()
    }

    private fun onSetFactoryError(t: Throwable?) {
        Logger.e(TAG, "setFactory failed: $t")
    }

    fun setFactory() {
        val svcState = SdkServices.GetService().svcState
        // hostId 为 "1" 时直接跳过等待svc 流程
        val hostId = CurrentHost.getHost()
        val isNewHost = "1" == hostId
        // State 2 is the value the listener below treats as service ready.
        if (isNewHost || svcState == 2) {
            Logger.i(TAG, "directly setFactory called, hostId: $hostId")
            innerSetFactory()
        } else {
            Logger.i(TAG, "setFactory called delay, service not ready: $svcState")
            // Disposes any earlier pending timer first, so repeated calls keep a single timer and
            // each call restarts the 5-second window.
            RxUtils.singleDispose(factoryTimer)
            factoryTimer = Flowable.timer(timeoutSeconds, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { onConnectTimeout(it) },
                    { onSetFactoryError(it) }
                )
        }
        // Runs whether the factory was installed directly or deferred; only host "1" skips it.
        if (!isNewHost) {
            val currentActivity = YYActivityManager.INSTANCE.currentActivity
            if (currentActivity is LiveTemplateActivity) {
                Logger.i(TAG, "current activity is LiveTemplateActivity, silentLogin")
                val loginHelper =
                    ComponentProvider.getService(LoginUserHelper::class.java)
                // With no LoginUserHelper service, the silent login is skipped without logging.
                if (loginHelper != null) {
                    loginHelper.silentLogin(currentActivity);
                }
            } else {
                Logger.i(
                    TAG,
                    "ignore silentLogin, current activity $currentActivity"
                )
            }
        }
    }

    init {
        SdkServices.GetService().addOnDataReceiveListener(object : SdkReceiveListener{
            override fun onChannelState(state: Int) {
                // This unlocked read only avoids extra work; innerSetFactory repeats the check
                // under the lock.
                if (!factorySet) {
                    // only set in service ready
                    if (state == 2) {
                        Logger.i(TAG, "set factory on svc ready")
                        // Cancels the timeout so the deferred call does not fire after the
                        // service-ready install.
                        RxUtils.singleDispose(factoryTimer)
                        YYTaskExecutor.post { innerSetFactory() }
                    }
                }
            }

            // Only logs. traceId is decoded as UTF-8 text for the message and prints "null" when
            // absent.
            override fun onDateReceive(appid: Int, data: ByteArray?, traceId: ByteArray?) {
                Logger.i(
                    TAG,
                    "onDateReceive:appid:$appid traceId:${traceId?.toString(Charsets.UTF_8)}"
                )
            }

            override fun onServiceApIp(ip: String?) {

            }
        })
    }


    /**
     * Each createLiveTemplate call returns a new NewArchComponent.
     */
    class LiveTemplateCreator: LiveTemplateFactory {
        override fun createLiveTemplate(): LiveTemplate {
            return NewArchComponent()
        }
    }


}
