package msgdialog

import android.os.Bundle
import androidx.fragment.app.FragmentActivity

/** Shows the channel's message dialog on the given tab. */
interface IChannelMsgDialogService {
    fun showChannelMsgDialog(activity: FragmentActivity, selectedTab: Int, bundle: Bundle?)
}
