/*
 * Builds a pendant request from the current room's channel ids and room class and passes it to a
 * pendant container's loadData. A container must be attached through addView or setApi first;
 * until then queryActiveConfig only logs and returns. Two role-change events from the event bus
 * record a sampling event and schedule a query two seconds later, cancelling any pending one.
 * onCleared cancels that pending query.
 */
package com.yy.mobile.plugin.fennero.ui.components.extra

import app.channel.room.RoomController
import com.yy.mobile.EventBus as AudienceVideoStreamCompat
import channelmanager.ChannelManagerService
import sessevent.ChangeUserRoleEventArgs
import channelevent.UserRoleChangeEventArgs
import ServiceLocator2.ServiceLocator
import pendant.PendantState
import android.app.Application
import com.duowan.mobile.dispatcher.model.RoomDisplayType
import com.yy.core.home.IHomeUserCore
import com.yy.dreamer.statisticmonitor.StatisticMonitorService
import com.yy.dreamer.statisticmonitor.biz.completionrate.sampling.RoomPluginActLoadedSampling
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.dreamer.baseapi.model.store.Store
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.ui.activitybar.viewmodel.IActiveBarViewModel
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.taskexecutor.YYTaskExecutor
import com.garvato.core.ComponentProvider
import test.dreamer.mobile.pendantview.PendantApi
import test.dreamer.mobile.pendantview.PendantData

class ActiveBarPendantViewModel constructor(app: Application) : IActiveBarViewModel(app) {

    companion object {
        const val TAG = "ActiveBarPendantViewModel"
    }

    private var api: PendantApi<PendantState>? = null
    private var canUpdateData = false

    init {
        // When the current user's role changes, re-query the active config after a short delay
        addDisposable(AudienceVideoStreamCompat.getInstance()
                .observe<UserRoleChangeEventArgs>(UserRoleChangeEventArgs::class.java)
                .onTerminateDetach()
                .subscribe {
                    Logger.i(TAG, "->UserRoleChangeEventArgs： ${it.role}")
                    // Reacts only while canUpdateData is true and the event's role equals the
                    // logged-in user's role; cancelling before rescheduling means several events
                    // within 2000 ms leave a single pending query, run 2000 ms after the last one.
                    if (canUpdateData && it.role == LoginHelper.getUserRole()) {
                        uploadStatisticData("event7")
                        YYTaskExecutor.cancelTask(delayQueryTask)
                        YYTaskExecutor.executeDelayed(delayQueryTask, 2000)
                    }
                })
        addDisposable(AudienceVideoStreamCompat.getInstance()
                .observe<ChangeUserRoleEventArgs>(ChangeUserRoleEventArgs::class.java)
                .onTerminateDetach()
                .subscribe {
                    Logger.i(TAG, "->ChangeUserRoleEventArgs: ${it.role}")
                    // Same handling as the other role event, so either event type restarts the
                    // same shared delayed task.
                    if (canUpdateData && it.role == LoginHelper.getUserRole()) {
                        uploadStatisticData("event7")
                        YYTaskExecutor.cancelTask(delayQueryTask)
                        YYTaskExecutor.executeDelayed(delayQueryTask, 2000)
                    }
                })
        (ComponentProvider.getComponent(ChannelManagerService::class.java) as? ChannelManagerService)?.getPbPlatformInfo()
        // Set at the end of init, so the handlers react from here on; setCanUpdateData(false)
        // turns their reactions off again.
        canUpdateData = true
    }

    private var playType = 0

    /**
     * Gives false when the template manager service is absent, since the null display type never
     * equals PC_MINI_GAME.
     */
    private fun isMiniGame() = (ServiceLocator.getService(ITemplateManager::class.java) as? ITemplateManager)?.roomDisplayType == RoomDisplayType.PC_MINI_GAME

    private fun uploadStatisticData(eventId: String) {
        // Each call records the given event id, such as "event7" for a role change, on the room
        // plugin sampling service.
        val roomPluginActLoadedSampling = (StatisticMonitorService.get(RoomPluginActLoadedSampling::class.java) as RoomPluginActLoadedSampling)
        roomPluginActLoadedSampling.addEvent(eventId)
    }

    private val delayQueryTask = Runnable {
        Logger.i(TAG, "delayQueryActiveConfig")
        queryActiveConfig()
    }

    /**
     * Returns this so calls can be chained.
     */
    fun setApi(api: PendantApi<PendantState>) = this.apply { this.api = api }

    /**
     * Makes a pendant container the api the active-bar queries go to, and returns the container so
     * the caller can show it.
     */
    @Suppress("UNCHECKED_CAST")
    fun addView(view: PendantApi<PendantData>): PendantApi<PendantData> =
        view.also { setApi(it as PendantApi<PendantState>) }

    fun setCanUpdateData(canUpdate: Boolean) {
        this.canUpdateData = canUpdate
    }

    fun getCanUpdateData() = canUpdateData

    /**
     * The stored type is only read by the next queryActiveConfig; changing it does not trigger a
     * query itself.
     */
    fun setPlayType(type: Int) {
        Logger.i(TAG, "->setPlayType: $type, curType: ${playType}")
        if (this.playType != type) {
            this.playType = type
        }
    }

    override fun queryActiveConfig() {
        Logger.d(TAG, "->queryActiveConfig")
        if (api == null) {
            Logger.i(TAG, "Api is null!!! Must set Api before loadData")
            return
        }

        // The room controller's tag group id is preferred; if the controller or id is missing, or
        // the id is 0 or negative, ExtraRoomInfo's sub-room class is used instead.
        var subRoomClass = (ServiceLocator.getService(RoomController::class.java) as? RoomController)?.getCurrentZWRoomTagGroupType()?.tagGroupId
        subRoomClass = if (subRoomClass == null || subRoomClass <= 0) ExtraRoomInfo.getSubRoomClass() else subRoomClass
        var topSid: Long
        var subSid: Long
        Store.store.getState().let {
            topSid = it.getTopSid()
            subSid = it.getSubSid()
        }
        // Both ids are replaced together, so a positive store subSid is dropped whenever the
        // store's topSid is 0 or negative.
        if (topSid <= 0) {
            topSid = ExtraRoomInfo.getTopSid()
            subSid = ExtraRoomInfo.getSubSid()
        }
        // subRoomClass may come from the room controller, while actRoomClass always takes
        // ExtraRoomInfo's value; the two can differ.
        val pendantState = PendantState(
            topSid, subSid, "",
            isNewUser = (ServiceLocator.getService(IHomeUserCore::class.java) as? IHomeUserCore)?.isNewUser() ?: false,
            isMiniGame = isMiniGame(),
            playType = playType,
            isCheckLiveFollowed = true,
            isCheckAnchorFollowed = true,
            subRoomClass = subRoomClass,
            actRoomClass = ExtraRoomInfo.getSubRoomClass())
        api?.loadData(pendantState)
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels a query still waiting on its 2000 ms delay so it cannot run after the view model
        // is cleared.
        YYTaskExecutor.cancelTask(delayQueryTask)
    }
}
