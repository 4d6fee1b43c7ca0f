package quadelio

import app.channel.admin.UidSource
import com.yy.mobile.EventBus

/**
 * Opens the room's gift panel (QuadeLio) the way the gift button and the gift-panel route do: by
 * posting UidSource with the receiver.
 */
object QuadeLioManager {
    fun show(args: QuadeLioArgs) {
        EventBus.getDefault().post(UidSource(args.targetUid))
    }
}
