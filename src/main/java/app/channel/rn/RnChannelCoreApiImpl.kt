/*
 * Forwards room-background and LantaRen background requests from the RnChannelCoreApi interface to
 * the room background helper, the EventBus and LantaRenService, and logs each call first. The
 * class keeps no state of its own. Each method gets its collaborators per call through singletons
 * or ServiceLocator.
 */
package app.channel.rn

import app.channel.room.RoomController
import app.channel.rn.api.RnChannelCoreApi
import ServiceLocator2.ServiceLocator
import app.room.api.LantaRenService
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.mobile.EventBus
import com.yy.mobile.plugin.fennero.core.baseroom.event.RoomBackgroundChangeEventArgs
import com.yy.mobile.plugin.fennero.core.utils.RoomBackgroundHelper

/**
 * Registered as the RnChannelCoreApi implementation with lazyLoad set to false.
 */
@DartsRegister(dependent = RnChannelCoreApi::class, lazyLoad = false)
class RnChannelCoreApiImpl : RnChannelCoreApi {

    override fun clickBackground(url: String?) {
        LogInjectManager.info("Inject_RnChannelCoreApiImpl", "clickBackground", url)
        // A non-null url goes out as a RoomBackgroundChangeEventArgs on the EventBus for
        // subscribers to apply. A null url falls back to the template background.
        if (url != null) {
            EventBus.getDefault().post(RoomBackgroundChangeEventArgs(url))
        } else {
            with(RoomBackgroundHelper.getInstance()) {
                setTemplateBackground()
            }
        }
    }

    override fun reqChangeLantaRenBackground(backgroundId: Long, backgroundType: Int) {
        LogInjectManager.info(
            "Inject_RnChannelCoreApiImpl",
            "reqChangeLantaRenBackground",
            backgroundId,
            backgroundType
        )
        // Both arguments reach LantaRenService unchanged, with no validation here.
        ServiceLocator.get(LantaRenService::class.java)
            .reqChangeLantaRenBackground(backgroundId, backgroundType)
    }

    override fun resetBackground() {
        LogInjectManager.info("Inject_RnChannelCoreApiImpl", "resetBackground")
        with(RoomBackgroundHelper.getInstance()) {
            // The background comes from the cached room detail's roomBg.appUrl. If no detail is
            // cached or roomBg is absent, setRoomBackground receives null.
            setRoomBackground(ServiceLocator.get(RoomController::class.java).getCachedRoomDetailInfo()?.roomBg?.appUrl)
        }
    }

    override fun setChangingBackgroundState(isChangingBackground: Boolean) {
        LogInjectManager.info(
            "Inject_RnChannelCoreApiImpl",
            "setChangingBackgroundState",
            isChangingBackground
        )
        // Only forwards the flag, and LantaRenService holds the state.
        ServiceLocator.get(LantaRenService::class.java)
            .setChangingBackgroundState(isChangingBackground)
    }
}
