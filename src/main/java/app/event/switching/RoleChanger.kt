/*
 * Receives switch-system bus events and acts on each one by calling its switchSystem. The stored
 * template id and channel API are only logged alongside each event. Binding starts in the
 * constructor and lasts until onEventUnBind is called.
 */
package app.event.switching

import switchsystem.SwitchSystemEvent
import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.mobile.util.log.Logger

class RoleChanger (val channelApi: ChannelApi?): EventCompat {

    private var binder: EventBinder? = null

    private var templateId: String? = null

    init {
        Logger.info(TAG, "init")
        onEventBind()
    }

    @BusEvent
    fun onShouldSwitchSystem(event: SwitchSystemEvent) {
        Logger.info(TAG, "shouldSwitchSystem: $event, templateId:$templateId, channelApi:$channelApi")
        event.switchSystem()
    }

    fun updateTemplateId(templateId: String?) {
        Logger.info(TAG, "updateTemplateId: $templateId")
        this.templateId = templateId
    }

    override fun onEventBind() {
        // The binder is created once and kept, so a later onEventBind after an unbind reuses the
        // same proxy instance.
        if (binder == null) {
            binder = SwitchSystemEventProxy()
        }
        binder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        binder?.unBindEvent()
    }

    companion object {
        const val TAG = "RoleChanger"
    }
}
