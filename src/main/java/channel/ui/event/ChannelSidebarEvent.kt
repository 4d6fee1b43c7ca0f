package channel.ui.event

import android.os.Bundle

/**
 * Asks for the room's side bar to open or close, with its options (KEY_ANIM, KEY_SHOW_TOP,
 * KEY_TAB_INDEX); fromSideBar is set when the side bar itself asks.
 */
class ChannelSidebarEvent @JvmOverloads constructor(
    val isOpen: Boolean,
    val bundle: Bundle?,
    val fromSideBar: Boolean = false
)
