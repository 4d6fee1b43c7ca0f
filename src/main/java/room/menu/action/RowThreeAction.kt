/*
 * Menu action that, when clicked, posts an ImageUrlEvent with its data's imageUrl on the default
 * EventBus and then reports the click as finished.
 */
package room.menu.action

import channel.menu.factory.data
import channel.menu.factory.MenuActionCallback as ActionClickCallback
import event.ImageUrlEvent
import android.content.Context
import androidx.fragment.app.FragmentManager
import com.yy.mobile.EventBus
import com.yy.mobile.util.log.Logger

class RowThreeAction : BaseRoomAction() {
    companion object {
        const val TAG = "RowThreeAction"
    }


    override fun onClick(
        context: Context?,
        fragmentManager: FragmentManager,
        callback: ActionClickCallback
    ) {
        super.onClick(context, fragmentManager, callback)
        // Missing data or a missing imageUrl still posts the event, carrying an empty string.
        val btnData = data?.imageUrl ?: ""
        Logger.i(TAG,"onClick imageUrl："+btnData)
        EventBus.getDefault().post(ImageUrlEvent(btnData))
        callback.onClickFinished(true)
    }

}
