/*
 * Handles a click on this menu entry by reading an image URL from the action's data and posting it
 * in an ImageUrlHolder event on the shared EventBus. The click always completes with true, whether
 * or not a URL was present.
 */
package bottomsheet.menu.action

import channel.menu.factory.MenuActionCallback as ClickCallback
import channel.menu.factory.DefaultMenuAction
import channel.menu.factory.data
import android.content.Context
import androidx.fragment.app.FragmentManager
import app.channel.admin.ImageUrlHolder
import com.yy.mobile.EventBus
import com.yy.mobile.util.log.Logger

class RowThreeAction : DefaultMenuAction() {

    override fun onClick(
        context: Context?,
        fragmentManager: FragmentManager,
        callback: ClickCallback
    ) {
        super.onClick(context, fragmentManager, callback)
        // If the data or its imageUrl is null, an empty string is posted, so subscribers always
        // receive an event.
        val imageUrl = getData()?.imageUrl ?: ""
        Logger.info(TAG, "onClick imageUrl：$imageUrl")
        EventBus.getDefault().post(ImageUrlHolder(imageUrl))
        callback.onClickFinished(true)
    }

    companion object {
        const val TAG: String = "RowThreeAction"
    }
}
