package imchat

import androidx.fragment.app.Fragment

/**
 * The IM plug-in's chat page, shown in the room's chat dialog (null when the plug-in has none).
 */
interface ImChatProvider {
    fun getImChatFragment(): Fragment?
}
