/*
 * Shows or hides a bar that warns about package gifts close to expiring. attach looks up the bar
 * and its close button inside the root view. The bar's visibility is checked again when a gift is
 * selected or a package list update event arrives, using the tab last passed to onTabEnumChanged
 * and whether a close click has been recorded. Event-bus handlers are bound in onCreate and
 * unbound in onDestroy through an event proxy; a hide event hides the bar regardless of tab.
 */
package com.solvario.giftlib.uiwrapper

import app.gift.event2.ChannelPackageListUpdateEvent
import giftevent.HideExpireBarEvent
import app.gift.lifecycle.QuadeLioLifecycle
import android.content.Context
import android.view.LayoutInflater
import android.view.View

import androidx.fragment.app.FragmentManager

import com.solvario.giftlib.core.bean.GiftShowInfo
import com.solvario.giftlib.core.bean.GiftTabEnum
import com.solvario.giftlib.core.tab.ExpiredBarClickRecorder
import com.solvario.giftlib.uiwrapper.lifecycle.ModuleName
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.util.StringUtils2
import com.yy.mobile.util.log.Logger

import com.duowan.mobile.dispatcher.model.RoomType
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import ServiceLocator2.ServiceLocator

/**
 * <p> 过期提醒条
 */
open class DefaultQuadeLioTabExpireBarComApi : QuadeLioLifecycle(), GiftTabExpireBarApi,
        EventCompat {

    /**
     * Set only in attach. It stays null before attach or when the root view lacks the container,
     * and then every visibility change is skipped.
     */
    private var expireBarView: View? = null

    /**
     * Built on first use, meaning the first close click or the first check on the package tab. The
     * room type is read once at that point and falls back to ROOM_NONE when the template manager
     * or its room type is null.
     */
    private val clickCloseRecorder by lazy {
        val roomType = ServiceLocator.get(ITemplateManager::class.java)?.roomType
                ?: run {
                    Logger.warn(TAG, "record close bar, but roomType null!!")
                    RoomType.ROOM_NONE
                }
        ExpiredBarClickRecorder(roomType)
    }

    /**
     * Null until the first tab change. Null is treated like any non-package tab, so the bar is
     * hidden.
     */
    private var currentTab: GiftTabEnum? = null

    private var eventBinder: EventBinder? = null

    override fun attach(activity: Context?, rootView: View?, currentView: View?,
                        fragmentManager: FragmentManager) {
        super.attach(activity, rootView, currentView, fragmentManager)
        Logger.debug(TAG, "attach=$activity")
        Logger.debug(TAG, "attach=$rootView")
        rootView?.apply {
            expireBarView = findViewById(R.id.room_over_due_package_gift_tip_container)
            findViewById<View>(R.id.room_over_due_package_gift_close)?.setOnClickListener {
                expireBarView?.visibility = View.GONE
                // The recorded close makes later checks keep the bar hidden for as long as
                // hasValidRecord() returns true.
                clickCloseRecorder.onCloseExpiredBar()
            }
        }
    }

    override fun getName(): ModuleName {
        return ModuleName.Mid_GiftExpireBar
    }

    /**
     * Inflates with a null parent, so each call returns a new detached view without layout params
     * from a container.
     */
    override fun getView(activity: Context?): View? {
        if (activity != null) {
            return LayoutInflater.from(activity)
                    .inflate(R.layout.drv_gift_panel_mid_expire_bar, null)
        }
        return null
    }

    override fun onSelectedGift(info: GiftShowInfo<*>) {
        super.onSelectedGift(info)
        showOrHideExpireBar(expireBarView)
    }

    override fun onTabEnumChanged(tabEnum: GiftTabEnum) {
        Logger.debug(TAG, "onTabChanged: $tabEnum")
        currentTab = tabEnum
    }

    @BusEvent(mainThread = true)
    fun onHideExpireBar(event: HideExpireBarEvent) {
        expireBarView?.visibility = View.GONE
    }

    @BusEvent(mainThread = true)
    fun onPackageReceive(event: ChannelPackageListUpdateEvent) {
        showOrHideExpireBar(expireBarView)
    }

    protected open fun showOrHideExpireBar(expireBar: View?) {
        Logger.debug(TAG, "showOrHideExpireBar $expireBar, $currentTab, ${currentTab == GiftTabEnum.Package}")
        if (currentTab == GiftTabEnum.Package) {
            val packageList = QuadeLioEngine.getCurrentGiftList(GiftTabEnum.Package)
            // A null list leaves the bar's visibility unchanged, unlike an empty list, which hides
            // it.
            if (packageList != null) {
                if (!StringUtils2.isEmpty(packageList)) {
                    val closeRecorded = clickCloseRecorder.hasValidRecord()
                    // A gift counts only with a non-empty expireDate and an expireCount above
                    // zero. For example, a date with count 3 matches, but a date with count 0 does
                    // not, and neither does a null expired field.
                    val hasExpiringGift = packageList.find {
                        !StringUtils2.isEmpty(it.expired?.expireDate) && (it.expired?.expireCount ?: 0) > 0
                    } != null
                    Logger.debug(TAG, "showOrHideExpireBar: $closeRecorded, $hasExpiringGift")
                    // Shown only when at least one gift is expiring and no close click is
                    // recorded; otherwise it is hidden.
                    if (hasExpiringGift && !closeRecorded) {
                        Logger.debug(TAG, "showOrHideExpireBar: visible()")
                        expireBar?.visibility = View.VISIBLE
                    } else {
                        Logger.debug(TAG, "showOrHideExpireBar: gone()")
                        expireBar?.visibility = View.GONE
                    }
                } else {
                    Logger.debug(TAG, "showOrHideExpireBar packageList is empty")
                    expireBar?.visibility = View.GONE
                }
            }
        } else {
            Logger.debug(TAG, "showOrHideExpireBar tab is not package")
            expireBar?.visibility = View.GONE
        }
    }

    override fun onCreate() {
        super.onCreate()
        onEventBind()
    }

    override fun onDestroy() {
        super.onDestroy()
        onEventUnBind()
    }

    override fun onEventBind() {
        // Keeps one proxy for the object's lifetime, so binding again after unbinding reuses the
        // same binder instead of creating a new one.
        if (eventBinder == null) {
            eventBinder = DefaultQuadeLioTabExpireBarEventProxy()
        }
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        eventBinder?.unBindEvent()
    }

    /**
     * Tab and gift location requests have no effect on this bar.
     */
    override fun onLocationTab(tab: Int) {}

    override fun onLocationGift(selectedGiftId: Long, countDownStartTime: String?) {}

    companion object {
        private const val TAG = "DefaultQuadeLioTabExpireBarComApi"
    }
}
