/*
 * Fetches noble, honor-grade, supreme-noble and team data for the current user and hands each
 * successful result to an open render hook that subclasses override. Three requests go through
 * NobleHttpApi keyed by LoginHelper's user id, and the supreme-noble request goes through
 * NobleService on a channel picked from the room type. All four subscribe on the io scheduler,
 * deliver on the Android main thread and are collected in one CompositeDisposable. onCreate calls
 * requestData, which subclasses override to choose which requests to fire, and detach disposes
 * whatever the container holds. Every method first passes its name and arguments to
 * LogInjectManager.
 */
package com.solvario.gift.panel.top.nobel

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import common.AppConstants
import http.NobleHttpApi
import ServiceLocator2.ServiceLocator
import noble.NobleService
import com.solvario.giftlib.core.nobel.model.SuperGodNobleBean
import com.duowan.mobile.dispatcher.model.RoomType
import com.yy.common.http.HttpServiceFactory
import com.yy.core.honor.bean.BigPersonData
import com.yy.core.honor.bean.HonorGradeInfo
import com.yy.core.honor.bean.NobleInfoData
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.model.EcologyNobleChannel
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.util.log.Logger
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.text.DecimalFormat
import java.util.concurrent.TimeUnit

open class NobelComponentApi {
    private val tag = "NobelComponentApi"
    /**
     * Holds every subscription started by the request methods. detach clears it, and
     * setMDisposables can swap it out, after which subscriptions left in the old container are no
     * longer reached by detach.
     */
    private var disposables = CompositeDisposable()

    /**
     * 请求贵族用户信息
     */
    fun requestNobleInfo() {
        LogInjectManager.info("Inject_NobelComponentApi", arrayOf("asyncRequestNobleInfo"))
        // The HTTP service is fetched from HttpServiceFactory on every call. throttleFirst keeps
        // only the first item in each 600 ms window, so a burst of emissions renders once. A
        // missing result, a code other than 0 and any error all render null, so overrides must
        // treat null as "no noble info".
        disposables.add(
            (HttpServiceFactory.getInstance()
                .getService(AppConstants.HTTP_SERVICE_TYPE, NobleHttpApi::class.java) as NobleHttpApi)
                .getNobleInfo(LoginHelper.getUserId()).throttleFirst(600, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ nobleInfoData ->
                    LogInjectManager.info(
                        "Inject_NobelComponentApi",
                        arrayOf("asyncRequestNobleInfo\$lambda-6", this, nobleInfoData)
                    )
                    Logger.info(tag, "getNobleInfo $nobleInfoData")
                    renderNobleIconUI(if (nobleInfoData.result?.code == 0) nobleInfoData else null)
                }, { throwable ->
                    LogInjectManager.info(
                        "Inject_NobelComponentApi",
                        arrayOf("asyncRequestNobleInfo\$lambda-7", this, throwable)
                    )
                    renderNobleIconUI(null)
                    Logger.error(tag, "getNobleInfo onError $throwable")

                })
        )
    }

    /**
     * Hook called on the main thread with the response, or with null on failure. The base version
     * only logs.
     */
    open fun renderNobleIconUI(data: NobleInfoData?) {
        LogInjectManager.info("Inject_NobelComponentApi", arrayOf("renderNobleIconUI", data))
    }

    /**
     * 请求荣耀等级信息
     */
    fun requestHonorGradeData() {
        LogInjectManager.info("Inject_NobelComponentApi", arrayOf("asyncRequestHonorGradeData"))
        // Only result 0 with non-null data reaches renderHonorGradeUI. Other results and errors
        // are only logged, so the UI keeps whatever it showed before.
        disposables.add(
            (HttpServiceFactory.getInstance()
                .getService(AppConstants.HTTP_SERVICE_TYPE, NobleHttpApi::class.java) as NobleHttpApi)
                .getHonorGradeInfo(LoginHelper.getUserId()).throttleFirst(600, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ honorGradeData ->
                    LogInjectManager.info(
                        "Inject_NobelComponentApi",
                        arrayOf("asyncRequestHonorGradeData\$lambda-0", this, honorGradeData)
                    )
                    Logger.info(tag, "asyncRequestHonorGradeData $honorGradeData")
                    if (honorGradeData.result == 0 && honorGradeData.data != null) {
                        val data = honorGradeData.data
                        data?.let {
                            renderHonorGradeUI(it)
                        }
                    }
                }, { throwable ->
                    LogInjectManager.info(
                        "Inject_NobelComponentApi",
                        arrayOf("asyncRequestHonorGradeData\$lambda-1", this, throwable)
                    )
                    Logger.error(tag, "asyncRequestHonorGradeData onError $throwable")
                })
        )
    }

    open fun renderHonorGradeUI(data: HonorGradeInfo) {
        LogInjectManager.info("Inject_NobelComponentApi", arrayOf("renderHonerUI", data))
    }

    /**
     * Divides by 100 and prints exactly one decimal with no grouping. For example, 250 gives
     * "2.5", 0 gives "0.0" and 1234500 gives "12345.0".
     */
    open fun formatHonorValue(value: Long): String {
        LogInjectManager.info("Inject_NobelComponentApi", arrayOf("formatHonor", value))
        val df = DecimalFormat("0.0")
        return df.format(value * 1.0 / 100)
    }

    /**
     * 请求至尊信息
     */
    fun requestSuperGodNobleData() {
        LogInjectManager.info("Inject_NobelComponentApi", arrayOf("asyncRequestSuperGodNobleData"))
        // The channel is LOVE only for ROOM_LOVE rooms and DREAMER for every other room type. If
        // NobleService is not registered or requestNoble yields null, the elvis returns from the
        // method before anything is added to disposables.
        disposables.add(
            (when (ServiceLocator.get(ITemplateManager::class.java).roomType) {
                RoomType.ROOM_LOVE -> EcologyNobleChannel.LOVE
                else -> EcologyNobleChannel.DREAMER
            }).let { channel ->
                ServiceLocator.get(NobleService::class.java)?.requestNoble(channel)
                    ?.throttleFirst(600, TimeUnit.MILLISECONDS)?.subscribeOn(Schedulers.io())?.observeOn(
                        AndroidSchedulers.mainThread()
                    )?.subscribe({
                        LogInjectManager.info(
                            "Inject_NobelComponentApi",
                            arrayOf("asyncRequestSuperGodNobleData\$lambda-2", this, it)
                        )
                        Logger.info(tag, "asyncRequestSuperGodNobleData receive $it ")
                        // Only status 0 is rendered. Other statuses and errors are logged and
                        // leave the bar untouched.
                        if (it.status == 0) {
                            renderNobleBarUI(it)
                        }
                    }, { throwable ->
                        Logger.error(tag, "asyncRequestSuperGodNobleData onError $throwable")
                    })
            } ?: return
        )
    }

    open fun renderNobleBarUI(it: SuperGodNobleBean) {
        LogInjectManager.info("Inject_NobelComponentApi", arrayOf("renderNobleBarUI", it))
    }

    /**
     * 请求团队信息
     */
    fun requestBigPersonData() {
        LogInjectManager.info("Inject_NobelComponentApi", arrayOf("asyncRequestBigPersonData"))
        // Follows the same flow as the honor-grade request: result 0 with non-null data goes to
        // renderBigPersonUI, and anything else is only logged.
        disposables.add(
            (HttpServiceFactory.getInstance()
                .getService(AppConstants.HTTP_SERVICE_TYPE, NobleHttpApi::class.java) as NobleHttpApi)
                .getBigPersonInfo(LoginHelper.getUserId()).throttleFirst(600, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ bigPersonInfo ->
                    LogInjectManager.info(
                        "Inject_NobelComponentApi",
                        arrayOf("asyncRequestBigPersonData\$lambda-4", this, bigPersonInfo)
                    )
                    Logger.info(tag, "getBigPersonInfo $bigPersonInfo")
                    if (bigPersonInfo.result == 0 && bigPersonInfo.data != null) {
                        val data = bigPersonInfo.data
                        data?.let {
                            renderBigPersonUI(it)
                        }
                    }
                }, { throwable ->
                    LogInjectManager.info(
                        "Inject_NobelComponentApi",
                        arrayOf("asyncRequestBigPersonData\$lambda-5", this, throwable)
                    )
                    Logger.error(tag, "getBigPersonInfo onError $throwable")
                })
        )
    }

    /**
     * Divides by 1000 and keeps one decimal. For example, 1500 gives "1.5", and 999 rounds to
     * "1.0".
     */
    open fun formatBigPersonValue(value: Long): String {
        LogInjectManager.info("Inject_NobelComponentApi", arrayOf("formatBigPerson", value))
        val df = DecimalFormat("0.0")
        return df.format(value * 1.0 / 1000)
    }

    open fun renderBigPersonUI(data: BigPersonData) {
        LogInjectManager.info("Inject_NobelComponentApi", arrayOf("renderBigPersonUI", data))
    }

    /**
     * Hook run by onCreate. The base makes no request, so a subclass decides which of the request
     * methods to call.
     */
    open fun requestData() {
        LogInjectManager.info("Inject_NobelComponentApi", arrayOf("requestData"))
    }

    open fun onCreate() {
        LogInjectManager.info("Inject_NobelComponentApi", arrayOf("onCreate"))
        requestData()
    }

    open fun attach() {
        LogInjectManager.info("Inject_NobelComponentApi", arrayOf("attach"))
    }

    open fun detach() {
        LogInjectManager.info("Inject_NobelComponentApi", arrayOf("detach"))
        // clear disposes every subscription in the container but leaves it usable, so requests
        // issued after a later onCreate are still tracked and cancelled by the next detach.
        disposables.clear()
    }

    fun getMDisposables(): CompositeDisposable {
        LogInjectManager.info("Inject_NobelComponentApi", arrayOf("getMDisposables"))
        return disposables
    }

    fun setMDisposables(disposable: CompositeDisposable) {
        LogInjectManager.info("Inject_NobelComponentApi", arrayOf("setMDisposables", disposable))
        disposables = disposable
    }

}
