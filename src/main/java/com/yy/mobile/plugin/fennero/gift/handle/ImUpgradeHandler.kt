/*
 * Keeps the logged-in user's info fresh when server broadcasts report a change to that user's
 * anchor, honor or sollaRia status. doInit registers four SmartFlyper broadcast subscribers and
 * stores the id each one returns; doUnInit removes them by those ids and cancels any pending
 * query. Each subscriber ignores payloads for other uids. A matching payload calls
 * forceQueryMyUserInfo, which refetches detailed user info off the main thread. For the two honor
 * events it also posts ChannelGiftEventStub so gift UI can refresh. Anchor, honor-upgrade and
 * sollaRia payloads also show their non-empty mobilePage centred through the aliased
 * WebDialogHelper.
 */
package com.yy.mobile.plugin.fennero.gift.handle

import belmerio.AnchorBroadcastApi
import app.gift.event2.ChannelGiftEventStub
import audience.AudienceVideoElraRen
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.core.sollaria.entity.SollaRiaChangeSingle
import com.yy.core.honor.bean.HonorGradeInfo
import com.yy.core.honor.bean.HonorUpgradeInfo
import com.yy.core.room.bean.WinType
import com.yy.dreamer.webview.WebDialogHelper as ToastUtil
import com.yy.core.user.api.UserLevel
import com.yy.core.yyp.smart.BaseSubscriber
import com.yy.core.yyp.smart.SmartFlyper
import com.yy.mobile.EventBus
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.plugin.fennero.core.uri.bean.AnchorUpdateEntity
import com.yy.mobile.util.StringUtils2
import com.yy.mobile.util.log.Logger
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import lifecycle.InitLifecycle
import userinfo.UserInfoService
import video.VideoPlayStatusEvent

class ImUpgradeHandler : InitLifecycle {

    companion object {
        const val TAG = "ImUpgradleHandler"
    }

    /**
     * Holds the latest user-info query, so the next query can dispose it and doUnInit can cancel
     * it.
     */
    private var queryDisposable: Disposable? = null
    /**
     * Each id field uses "" to mean "not registered". The unregister methods test for that before
     * removing and reset the field to "" afterwards.
     */
    private var anchorUpdateBroadcastId = ""
    private var honorUpgradeBroadcastId = ""
    private var honorChangeBroadcastId = ""
    private var sollaRiaBroadcastId = ""


    /**
     * Fetches the current uid's info at UserLevel.Detail; the result itself is only logged.
     * needUpdateGift decides whether ChannelGiftEventStub is posted once the fetch succeeds.
     */
    private fun forceQueryMyUserInfo(needUpdateGift: Boolean = false) {
        LogInjectManager.info("Inject_ImUpgradleHandler", arrayOf<Any?>("forceQueryMyUserInfo", needUpdateGift))
        // Disposing first means a burst of broadcasts leaves only the newest fetch running, so at
        // most one gift refresh follows it.
        queryDisposable?.dispose()
        // If the UserInfoService lookup yields null, the ?. chain stops here: no fetch starts and
        // nothing is subscribed.
        DartsApi.getDartsNullable(UserInfoService::class.java)
            ?.getUserInfo(LoginHelper.currentUid(), UserLevel.Detail, false)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({
                LogInjectManager.info("Inject_ImUpgradleHandler", arrayOf<Any?>("forceQueryMyUserInfo\$lambda-0", needUpdateGift, it))
                // Because of observeOn(mainThread), both callbacks, including the EventBus post,
                // run on the main thread.
                Logger.i(TAG, "->onNext $it")
                if (needUpdateGift) {
                    //更新礼物ui
                    EventBus.getDefault().post(ChannelGiftEventStub())
                }

            }, { e ->
                LogInjectManager.info("Inject_ImUpgradleHandler", arrayOf<Any?>("forceQueryMyUserInfo\$lambda-1", e))
                // A failed fetch is only logged; nothing retries it, and the next matching
                // broadcast starts a fresh query.
                Logger.e(TAG, e)
            })
            // keep the previous disposable when no new subscription was made
            ?.let { queryDisposable = it }
    }

    private fun registerAnchorBroadCast() {
        LogInjectManager.info("Inject_ImUpgradleHandler", arrayOf<Any?>("registerAnchorBroadCast"))
        // Removing the old subscriber first means calling this twice does not leave two live
        // anchor subscribers, and the stored id always belongs to the current one.
        unregisterAnchorBroadCast()
        anchorUpdateBroadcastId =
            SmartFlyper.getInstance().create(AnchorBroadcastApi::class.java)
                .anchorUpdateBroadcast(object : BaseSubscriber<AnchorUpdateEntity>() {
                    override fun onNext(t: AnchorUpdateEntity?) {
                        LogInjectManager.info("Inject_ImUpgradleHandler\$registerAnchorBroadCast\$1", arrayOf<Any?>("onNext", t))
                        Logger.d(TAG, "anchorUpdateBroadcast data: $t")
                        // Payloads for other users are skipped. For example, with currentUid 100 a
                        // payload with uid 200 does nothing, while uid 100 refetches and may show
                        // a page.
                        if (t != null && t.uid == LoginHelper.currentUid()) {
                            forceQueryMyUserInfo()
                            // The page is shown only when mobilePage is non-empty, and it is
                            // centred using WinType.Center's type.
                            if (!StringUtils2.isNullOrEmpty(t.mobilePage)) {
                                ToastUtil.show(t.mobilePage,
                                    WinType.Center.getType())
                            }
                        }
                    }
                })

        Logger.d(TAG, "registerAnchorUpdateBroadCast: $anchorUpdateBroadcastId")
    }

    private fun registerSollaRiaSingleBroadCast() {
        LogInjectManager.info("Inject_ImUpgradleHandler", arrayOf<Any?>("registerSollaRiaSingleBroadCast"))
        // Same re-registration guard as the anchor subscriber, for the sollaRia id.
        unregisterSollaRiaSingleBroadCast()
        sollaRiaBroadcastId = SmartFlyper.getInstance()
            .create(AudienceVideoElraRen::class.java)
            .sollaRiaChangeSingle(object : BaseSubscriber<SollaRiaChangeSingle>() {
                override fun onNext(t: SollaRiaChangeSingle?) {
                    LogInjectManager.info("Inject_ImUpgradleHandler\$registerSollaRiaSingleBroadCast\$1", arrayOf<Any?>("onNext", t))
                    Logger.d(TAG, "sollaRiaChangeSingle data: $t")
                    if (t != null && t.uid == LoginHelper.currentUid()) {
                        // Like the anchor case, this refetch passes no flag, so no gift refresh
                        // event follows.
                        forceQueryMyUserInfo()
                        if (!StringUtils2.isNullOrEmpty(t.mobilePage)) {
                            ToastUtil.show(t.mobilePage,
                                WinType.Center.getType())
                        }
                    }
                }
            })
        Logger.d(TAG, "registerSollaRiaSingleBroadCast: $sollaRiaBroadcastId")
    }

    private fun registerHonorBroadCast() {
        LogInjectManager.info("Inject_ImUpgradleHandler", arrayOf<Any?>("registerHonorBroadCast"))
        // This method creates two subscriptions, so both honor ids are cleared before either is
        // registered again.
        unregisterHonorBroadCast()
        unregisterHonorRefreshBroadCast()
        honorUpgradeBroadcastId = SmartFlyper.getInstance()
            .create(VideoPlayStatusEvent::class.java)
            .honorUpgrade(object : BaseSubscriber<HonorUpgradeInfo>() {
                override fun onNext(t: HonorUpgradeInfo?) {
                    LogInjectManager.info("Inject_ImUpgradleHandler\$registerHonorBroadCast\$1", arrayOf<Any?>("onNext", t))
                    Logger.d(TAG, "honorUpdateBroadcast data: $t")
                    if (t != null && t.uid == LoginHelper.currentUid()) {
                        // Passing true means a successful fetch is followed by
                        // ChannelGiftEventStub, so the gift UI is redrawn with the new honor
                        // level.
                        forceQueryMyUserInfo(true)
                        if (!StringUtils2.isNullOrEmpty(t.mobilePage)) {
                            ToastUtil.show(t.mobilePage,
                                WinType.Center.getType())
                        }
                    }
                }
            })
        honorChangeBroadcastId = SmartFlyper.getInstance()
            .create(VideoPlayStatusEvent::class.java)
            .honorChangeRefresh(object : BaseSubscriber<HonorGradeInfo>() {
                override fun onNext(t: HonorGradeInfo?) {
                    LogInjectManager.info("Inject_ImUpgradleHandler\$registerHonorBroadCast\$2", arrayOf<Any?>("onNext", t))
                    Logger.d(TAG, "honorChangeRefresh data: $t")
                    if (t != null && t.uid == LoginHelper.currentUid()) {
                        // The refresh broadcast also triggers the gift UI refresh, but it shows no
                        // page even if the payload has one.
                        forceQueryMyUserInfo(true)
                    }
                }
            })
        Logger.d(TAG, "registerHonorBroadCast")
    }


    private fun unregisterAnchorBroadCast() {
        LogInjectManager.info("Inject_ImUpgradleHandler", arrayOf<Any?>("unregisterAnchorBroadCast"))
        // An empty id makes this a no-op, so doUnInit and the register methods can call it
        // repeatedly.
        if (!StringUtils2.isNullOrEmpty(anchorUpdateBroadcastId)) {
            Logger.d(TAG, "unregisterAnchorUpdateBroadCast: $anchorUpdateBroadcastId")
            SmartFlyper.getInstance().removeBroadCast(anchorUpdateBroadcastId)
            anchorUpdateBroadcastId = ""
        }
    }

    private fun unregisterSollaRiaSingleBroadCast() {
        LogInjectManager.info("Inject_ImUpgradleHandler", arrayOf<Any?>("unregisterSollaRiaSingleBroadCast"))
        if (!StringUtils2.isNullOrEmpty(sollaRiaBroadcastId)) {
            Logger.d(TAG, "unregisterSollaRiaBroadCast: $sollaRiaBroadcastId")
            SmartFlyper.getInstance().removeBroadCast(sollaRiaBroadcastId)
            sollaRiaBroadcastId = ""
        }
    }

    private fun unregisterHonorBroadCast() {
        LogInjectManager.info("Inject_ImUpgradleHandler", arrayOf<Any?>("unregisterHonorBroadCast"))
        if (!StringUtils2.isNullOrEmpty(honorUpgradeBroadcastId)) {
            Logger.d(TAG, "unregisterHonorBroadCast: $honorUpgradeBroadcastId")
            SmartFlyper.getInstance().removeBroadCast(honorUpgradeBroadcastId)
            honorUpgradeBroadcastId = ""
        }
    }

    private fun unregisterHonorRefreshBroadCast() {
        LogInjectManager.info("Inject_ImUpgradleHandler", arrayOf<Any?>("unregisterHonorRefreshBroadCast"))
        if (!StringUtils2.isNullOrEmpty(honorChangeBroadcastId)) {
            Logger.d(TAG, "unregisterHonorRefreshBroadCast: $honorChangeBroadcastId")
            SmartFlyper.getInstance().removeBroadCast(honorChangeBroadcastId)
            honorChangeBroadcastId = ""
        }
    }

    //==========================================实现 InitLifecycle 开始==========================================
    override fun doInit() {
        LogInjectManager.info("Inject_ImUpgradleHandler", arrayOf<Any?>("doInit"))
        // Each register call first removes its own earlier subscribers, so a second doInit
        // replaces the subscriptions instead of doubling them.
        this@ImUpgradeHandler.registerAnchorBroadCast()
        this@ImUpgradeHandler.registerHonorBroadCast()
        this@ImUpgradeHandler.registerSollaRiaSingleBroadCast()
    }

    override fun doUnInit() {
        LogInjectManager.info("Inject_ImUpgradleHandler", arrayOf<Any?>("doUnInit"))
        // All four ids are removed, including the honor refresh one, and each removal is skipped
        // when its id is already "". Any user-info query still in flight is disposed here too.
        unregisterHonorBroadCast()
        unregisterHonorRefreshBroadCast()
        unregisterAnchorBroadCast()
        unregisterSollaRiaSingleBroadCast()
        queryDisposable?.dispose()
        queryDisposable = null
    }
    //==========================================实现 InitLifecycle 结束==========================================
}
