package channel.ui.event

import android.os.Bundle

/**
 * Asks for the room's side bar to open or close, with its options (KEY_ANIM, KEY_SHOW_TOP,
 * KEY_TAB_INDEX); fromUser is set when the side bar itself asks (the user dragged it).
 */
class ChannelSidebarEvent @JvmOverloads constructor(
    val isOpen: Boolean,
    val bundle: Bundle?,
    val fromUser: Boolean = false
)
