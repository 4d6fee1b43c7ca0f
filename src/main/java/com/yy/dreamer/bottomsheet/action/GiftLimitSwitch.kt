/*
 * Process-wide holder of the gift-limit menu switch. start() binds this object to login and logout
 * bus events on its first call and requests the switch right away. Each login repeats the request,
 * and each logout clears the flag. A request needs a non-empty web token and a logged-in user. It
 * sends a hashed uid key with that token on an IO thread and stores true only when the response's
 * swiAll equals 1, which readers see through isLimitSwitchEnabled().
 */
package com.yy.dreamer.bottomsheet.action

import loginevent.LoginSuccessEvent as DalneLioEvent
import auth.LogoutEvent as MicSeatEvent
import ServiceLocator2.ServiceLocator
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.common.http.HttpClient
import com.yy.core.auth.IAuthCore
import com.yy.core.home.RechargeHostProvider
import com.yy.mobile.bizmodel.login.LoginManager
import com.yy.mobile.plugin.fennero.core.gift.UserGiftLimitApi
import com.yy.mobile.plugin.fennero.core.gift.bean.UserGiftLimitResponse
import com.yy.mobile.util.log.Logger
import io.reactivex.schedulers.Schedulers

object GiftLimitSwitch : EventCompat {

    /**
     * 模块内日志 Tag，用于定位打赏限额菜单开关接口请求链路。
     */
    private const val LOG_TAG = "ObveToMenuSwitch"

    /**
     * Volatile because the IO-thread response callback writes it while isLimitSwitchEnabled()
     * reads it.
     */
    @Volatile
    private var limitSwitchEnabled: Boolean = false

    /**
     * Guards start() so that binding and the first request happen only on its first call.
     */
    @Volatile
    private var requested: Boolean = false

    /**
     * Created lazily on the first bind and reused on later binds.
     */
    private var eventBinder: EventBinder? = null

    /**
     * 计算菜单打赏限额开关状态，当前直接返回传入值。
     *
     * @return 菜单打赏限额开关状态。
     */
    fun resolveSwitch(
        limitSwitchEnabled: Boolean
    ): Boolean {
        return limitSwitchEnabled
    }

    /**
     * 登录成功后请求礼物限额用户开关。
     */
    @BusEvent(scheduler = 4)
    fun onLoginSuccess(args: DalneLioEvent) {
        Logger.debug(LOG_TAG, "onLoginSuccess request gift limit switch")
        requestGiftLimitSwitch()
    }

    /**
     * 退出登录后清空礼物限额用户开关。
     */
    @BusEvent
    fun onLogout(args: MicSeatEvent) {
        resetLimitSwitch()
    }

    /**
     * 请求礼物限额用户开关。
     */
    fun requestGiftLimitSwitch() {
        val authCore = ServiceLocator.get(IAuthCore::class.java)
        val ticket = authCore?.webToken.orEmpty()
        // A missing auth core gives an empty ticket, so the request is skipped and the current
        // flag is left unchanged.
        if (ticket.isEmpty() || !LoginManager.isLogin()) {
            Logger.debug(LOG_TAG, "requestGiftLimitSwitch skip, ticket is empty ${LoginManager.isLogin()}")
            return
        }
        val key = UserGiftLimitApi.hashTurnover(LoginManager.getUid().toString())
        val api = HttpClient.instance().getApi(RechargeHostProvider.getHost(), UserGiftLimitApi::class.java)
        api.getUserGiftLimit(key, ticket)
            .subscribeOn(Schedulers.io())
            .subscribe({ response ->
                handleGiftLimitResponse(response)
            }, { throwable ->
                handleGiftLimitError(throwable)
            })
    }

    override fun onEventBind() {
        if (eventBinder == null) {
            eventBinder = RoomTemplate()
        }
        eventBinder?.bindEvent(this)
        // Binding also triggers a request, so a session that is already logged in gets the switch
        // without waiting for a login event.
        requestGiftLimitSwitch()
    }

    override fun onEventUnBind() {
        eventBinder?.unBindEvent()
    }

    fun isLimitSwitchEnabled(): Boolean {
        return limitSwitchEnabled
    }

    fun start() {
        if (requested) {
            return
        }
        requested = true
        onEventBind()
    }

    /**
     * 清空限额用户开关。
     */
    fun resetLimitSwitch() {
        // Only the flag is cleared. requested stays true, so start() will not bind again.
        limitSwitchEnabled = false
        Logger.debug(LOG_TAG, "reset limitSwitchEnabled false")
    }

    /** 解析礼物限额用户开关响应，并同步菜单开关状态。 */
    private fun handleGiftLimitResponse(response: UserGiftLimitResponse) {
        applySwiAll(response.swiAll)
        Logger.debug(
            LOG_TAG,
            "getUserGiftLimit swiAll:${response.swiAll}, limitSwitchEnabled:$limitSwitchEnabled"
        )
    }

    /** 礼物限额用户开关请求失败时，只记录日志。 */
    private fun handleGiftLimitError(throwable: Throwable) {
        Logger.error(LOG_TAG, "getUserGiftLimit failed", throwable)
    }

    /**
     * 根据礼物限额用户开关响应更新菜单开关状态。
     */
    fun applySwiAll(swiAll: Int) {
        // Example: swiAll 1 gives true, while 0 or any other value gives false.
        limitSwitchEnabled = resolveSwitch(limitSwitchEnabled = swiAll == 1)
    }
}
