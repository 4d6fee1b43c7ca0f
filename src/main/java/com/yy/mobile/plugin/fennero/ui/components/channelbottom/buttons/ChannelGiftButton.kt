/*
 * Gift button in the channel bottom bar that shows either its plain gift icon or, when the cached
 * free gift state has its switch on, a FreeGiftView in place of the icon. While attached to a
 * window it listens on EventBus for two free gift events. Each event, like the attach itself,
 * rereads the cached FreeRalmeNo from FreeRalmeNoManager and passes it to updateFreeGiftLogic,
 * which toggles the two views. Both subscriptions live in one CompositeDisposable that is rebuilt
 * on every attach and disposed on detach. A tap reports the click and, after the login check,
 * posts a UidSource event.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons

import ServiceLocator2.ServiceLocator
import android.content.Context
import android.util.AttributeSet
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.core.auth.LoginChecker
import com.yy.dreamer.utils.JsonParserUtils
import com.yy.mobile.EventBus
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.freegift.ChannelGetFreeGiftBroadcastEventArgs
import com.yy.mobile.plugin.fennero.core.freegift.ChannelGetFreeGiftEventArgs
import com.yy.mobile.plugin.fennero.core.freegift.FreeRalmeNo
import com.yy.mobile.plugin.fennero.core.freegift.FreeRalmeNoManager
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.base.ChannelBottomButtonBase
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.freegift.FreeGiftView
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.FragmentUtils2
import app.channel.admin.UidSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import app.ixridor.GalraTraApi

/**
 * 頻道底部-禮物按鈕
 * freeGiftContainer 用於展示免費禮物情況
 */
class ChannelGiftButton @JvmOverloads constructor(context: Context, attributeset: AttributeSet? = null, defStyleAttr: Int = 0) : ChannelBottomButtonBase(context, attributeset, defStyleAttr) {
    /**
     * Includes this instance's hashCode so log lines from several buttons alive at once can be
     * told apart.
     */
    private val tag = "[免费礼物-ChannelGiftButton(${hashCode()})]"
    //rx
    private var disposables: CompositeDisposable? = null

    init {
        buttonImageView.setImageResource(R.drawable.icon_send_gift)
        contentDescription = "gift_entry_btn"
    }

    override fun onButtonClick() {
        LogInjectManager.info("Inject_ChannelGiftButton", "onClick")
        Logger.i("ChannelGiftButton", "onClick")
        WellatoReporter.reportEvent10716("0002")
        // The lambda is handed to LoginChecker with the report key "10716_0002", so the event is
        // posted only when the login check runs it.
        LoginChecker.tryAfterLogin({
            LogInjectManager.info("Inject_ChannelGiftButton\$onClick\$1", "invoke")
            Logger.i("ChannelGiftButton", "onClick LOGIN BACK")
            // Posting is skipped whenever isLastClickTooFast(500) returns true, so a tap that
            // follows the previous one too quickly posts nothing.
            if (!FragmentUtils2.isLastClickTooFast(500)) {
                EventBus.getDefault().post(UidSource(0L))
            }
        }, "10716_0002")
        // Skipped without error when no GalraTraApi is registered.
        ServiceLocator.get(GalraTraApi::class.java)?.reportChannelClick(action = "click", target = "gift_icon")
    }

    /**
     * Always assigns a new CompositeDisposable, so it must run only after releaseDisposable, as
     * onAttachedToWindow does; otherwise the earlier subscriptions could no longer be disposed.
     * Both streams react the same way: the event payload is only logged, and the view state comes
     * from the cache.
     */
    private fun subscribeEvents() {
        LogInjectManager.info("Inject_ChannelGiftButton", "listenerChannelGetFreeGiftEventArgs")
        disposables = CompositeDisposable()
        disposables?.add(
            EventBus.getDefault().register(ChannelGetFreeGiftEventArgs::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    LogInjectManager.info("Inject_ChannelGiftButton", "listenerChannelGetFreeGiftEventArgs\$lambda-2", this@ChannelGiftButton, it)
                    Logger.i(tag, "onChannelGetFreeGiftEventArgs")
                    // If FreeRalmeNoManager is not available or has no cached value, the event
                    // leaves the views as they are.
                    DartsApi.getDartsNullable(FreeRalmeNoManager::class.java)?.getCacheFreeRalmeNo()?.let { task ->
                        Logger.i(tag, "init from ChannelGetFreeGiftEventArgs")
                        updateFreeGiftLogic(task)
                    }
                }, {
                    LogInjectManager.info("Inject_ChannelGiftButton", "listenerChannelGetFreeGiftEventArgs\$lambda-3", this@ChannelGiftButton, it)
                    Logger.e(tag, "ChannelGetFreeGiftEventArgs onError", it)
                })
        )
        disposables?.add(
            EventBus.getDefault().register(ChannelGetFreeGiftBroadcastEventArgs::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    LogInjectManager.info("Inject_ChannelGiftButton", "listenerChannelGetFreeGiftEventArgs\$lambda-5", this@ChannelGiftButton, it)
                    Logger.i(tag, "onChannelGetFreeGiftBroadcastEventArgs")
                    DartsApi.getDartsNullable(FreeRalmeNoManager::class.java)?.getCacheFreeRalmeNo()?.let { task ->
                        Logger.i(tag, "init from ChannelGetFreeGiftBroadcastEventArgs")
                        updateFreeGiftLogic(task)
                    }
                }, {
                    LogInjectManager.info("Inject_ChannelGiftButton", "listenerChannelGetFreeGiftEventArgs\$lambda-6", this@ChannelGiftButton, it)
                    Logger.e(tag, "ChannelGetFreeGiftEventArgs onError", it)
                })
        )
    }

    private fun releaseDisposable() {
        LogInjectManager.info("Inject_ChannelGiftButton", "releaseDisposable")
        // This guard makes a repeated call, or a detach without a prior attach, a no-op.
        if (disposables != null && disposables?.isDisposed == false) {
            Logger.i(tag, "releaseDisposable called")
            disposables?.dispose()
            disposables = null
        }
    }

    override fun onAttachedToWindow() {
        LogInjectManager.info("Inject_ChannelGiftButton", "onAttachedToWindow")
        super.onAttachedToWindow()
        Logger.i(tag, "onAttachedToWindow")
        // Releasing first stops a second attach without a detach in between from stacking a second
        // pair of subscriptions.
        releaseDisposable()
        subscribeEvents()

        //尝试获取缓存，初始化view
        DartsApi.getDartsNullable(FreeRalmeNoManager::class.java)?.getCacheFreeRalmeNo()?.let { task ->
            Logger.i(tag, "init from onAttachedToWindow")
            updateFreeGiftLogic(task)
        }
    }

    override fun onDetachedFromWindow() {
        LogInjectManager.info("Inject_ChannelGiftButton", "onDetachedFromWindow")
        super.onDetachedFromWindow()
        Logger.i(tag, "onDetachedFromWindow")
        releaseDisposable()
    }

    /** Shows the picture at [url] as the button's icon (the gift package offer's entry icon). */
    fun setImageView(url: String?) {
        com.yy.common.Image.ImageManager.getInstance().loadImage(url, buttonImageView, 0)
    }

    private fun getFreeGiftView(): FreeGiftView? {
        LogInjectManager.info("Inject_ChannelGiftButton", "getFreeGiftView")
        // Returns null when the layout has no view with this id; every caller uses ?., so the free
        // gift view is then left untouched while the icon still toggles.
        return findViewById(R.id.fl_free_gift_container)
    }

    private fun updateFreeGiftLogic(newTask: FreeRalmeNo) {
        LogInjectManager.info("Inject_ChannelGiftButton", "updateFreeGiftLogic", newTask)
        Logger.i(tag, "updateFreeGiftLogic \n ${JsonParserUtils.toJsonText(newTask)}")
        // switch is compared with true, so both false and null take the else branch. For example,
        // a cache entry with switch = null hides the free gift view and shows the plain icon.
        if (newTask.switch == true) {
            getFreeGiftView()?.visibility = VISIBLE
            getFreeGiftView()?.updateFreeGift(newTask)
            buttonImageView.visibility = GONE
        } else {
            getFreeGiftView()?.visibility = GONE
            buttonImageView.visibility = VISIBLE
        }
    }
}
