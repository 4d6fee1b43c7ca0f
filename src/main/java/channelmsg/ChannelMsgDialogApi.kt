package channelmsg

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

/**
 * Opens the room's message dialog on the given tab; the bundle carries the dialog's extras (the
 * user to chat with, a default text).
 */
interface ChannelMsgDialogApi {
    fun showChannelMsgDialog(context: Context, fragmentManager: FragmentManager, selectedTab: Int, bundle: Bundle?)

    fun showChannelMsgDialog(activity: FragmentActivity, selectedTab: Int, bundle: Bundle?) {
        showChannelMsgDialog(activity, activity.supportFragmentManager, selectedTab, bundle)
    }
}
