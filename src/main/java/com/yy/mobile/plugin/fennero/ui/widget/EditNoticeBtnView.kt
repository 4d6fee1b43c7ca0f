/*
 * Shows or hides an edit-notice button based on the logged-in user's rights in the current
 * channel. The layout is inflated and visibility is computed once during construction. After that,
 * visibility is recomputed only when a bus event lists the logged-in uid among its response uids.
 * Event delivery goes through a proxy binder that is created on the first bind and reused for
 * later bind and unbind calls.
 */
package com.yy.mobile.plugin.fennero.ui.widget

import ServiceLocator2.ServiceLocator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import app.channel.admin.UidListEventArgs
import app.seat.RoomSeatManager
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.DreamerRoomApi
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.garvato.core.basechannel.ChannelLoginUserPowerInfoV2
import user.ChannelInfoProvider
import android.widget.LinearLayout

/**
 * 编辑公告的按钮
 */
class EditNoticeBtnView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, style: Int = 0
) : LinearLayout(context, attributeSet, style), EventCompat {

    /**
     * Created lazily on the first onEventBind and kept afterwards, so a later rebind reuses the
     * same proxy instead of creating another.
     */
    private var eventBinder: EventBinder? = null

    init {
        initView(context)
    }

    /**
     * Checks rules in order and returns on the first one that grants visibility. If the room API
     * is missing or reports the button disabled, no role check runs and the view ends up GONE.
     */
    private fun updateVisible() {
        LogInjectManager.info("Inject_EditNoticeBtnView", "updateVisible")
        val channelInfoProvider =
            ServiceLocator.obtain(
                ChannelInfoProvider::class.java
            )
        val loginUserPowerInfoV2 =
            channelInfoProvider?.currentChannelLoginUserPowerInfo as? ChannelLoginUserPowerInfoV2
        val roomApi = ServiceLocator.obtain(DreamerRoomApi::class.java)
        if (roomApi != null && roomApi.isEditNoticeBtnVisible()) {
            if (ServiceLocator.obtain(ChannelInfoProvider::class.java)?.loginUserIsOWer() == true) {
                visibility = View.VISIBLE
                return
            }
            if (ServiceLocator.obtain(ChannelInfoProvider::class.java)?.loginUserIsManagerAbove() == true
                || loginUserPowerInfoV2?.hasUpdateChannelInfo == true
            ) {
                visibility = View.VISIBLE
                return
            }

            // A missing seat manager or a null result falls back to 0, which counts as no
            // room-admin role and skips the template checks below.
            var roomManagerType =
                DartsApi.getDartsNullable(RoomSeatManager::class.java)?.getUserManagerType(
                    LoginHelper.getLoginUid()
                ) ?: 0
            //语音房管理员
            if (roomManagerType >= 1) {
                if (ServiceLocator.obtain(ITemplateManager::class.java)?.isZensaTra() == true) {
                    visibility = View.VISIBLE
                    return
                }
                if (ServiceLocator.obtain(ITemplateManager::class.java)?.isKtvRoom() == true) {
                    visibility = View.VISIBLE
                    return
                }
                if (ServiceLocator.obtain(ITemplateManager::class.java)?.isMiniGameRoom() == true) {
                    visibility = View.VISIBLE
                    return
                }
            }
        }
        // Reached when every rule fails, so the button is hidden rather than keeping an earlier
        // VISIBLE state.
        visibility = View.GONE
    }

    /**
     * Runs from init. Calling it again inflates the layout into this view a second time before
     * recomputing visibility.
     */
    fun initView(context: Context) {
        LogInjectManager.info("Inject_EditNoticeBtnView", "initView", context)
        LayoutInflater.from(context).inflate(R.layout.layout_edit_notice_btn, this)
        updateVisible()
    }

    @BusEvent(scheduler = 2)
    fun onChannelUserInfoUpdateEvent(args: UidListEventArgs) {
        LogInjectManager.info("Inject_EditNoticeBtnView", "onChannelUserInfoUpdateEvent", args)
        // Updates about other users are ignored, since only the logged-in user's rights decide
        // this button's visibility.
        if (args.rspUids.contains(LoginHelper.getLoginUid())) {
            updateVisible()
        }
    }

    override fun onEventBind() {
        LogInjectManager.info("Inject_EditNoticeBtnView", "onEventBind")
        if (eventBinder == null) eventBinder = EditNoticeBtnViewEventProxy()
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        LogInjectManager.info("Inject_EditNoticeBtnView", "onEventUnBind")
        eventBinder?.unBindEvent()
    }

}
