/*
 * Handles a click on a play entry in the bottom-sheet menu. With no network, it finishes the
 * callback and shows a toast without reporting anything. Otherwise it passes the entry's play
 * entity to reportPlayClick. That method notifies ChannelGameApi and sends a 10702 event carrying
 * the play id, the channel ids and, for one play id, a task-state code. The callback is finished
 * with true on every path.
 */
package bottomsheet.menu.action

import channel.menu.factory.MenuActionCallback as ClickCallback
import channel.menu.factory.DefaultMenuAction
import channel.menu.factory.data
import android.content.Context
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import com.yy.core.room.play.PlayEntity
import com.yy.dreamer.bottomsheet.gamecenter.ChannelGameApi
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.task.STATUS
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.task.TaskButtonModel
import com.yy.mobile.util.NetUtil
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import ServiceLocator2.ServiceLocator
import user.ChannelInfoProvider

class RowTwoAction : DefaultMenuAction() {

    private fun reportPlayClick(entity: PlayEntity) {
        val playId = entity.entity.id.toString()
        val channelSdk2GameApi = ServiceLocator.get(ChannelGameApi::class.java)
        // The game API is told of the click only when ServiceLocator returns an instance, and this
        // happens before the report is built.
        channelSdk2GameApi?.clickGame(entity.entity.id)

        val channelInfoProvider = ServiceLocator.get(ChannelInfoProvider::class.java)
        val channelInfo = channelInfoProvider?.currentChannelInfo
        // If no ChannelInfoProvider or no current channel info is found, sid and ssid are reported
        // as "0".
        val map = mutableMapOf(
            Pair("play_id", entity.entity.id.toString()),
            Pair("sid", (channelInfo?.topSid ?: 0).toString()),
            Pair("ssid", (channelInfo?.subSid ?: 0).toString()),
        )
        // Only play id 20 gets the extra "task_ste" entry, taken from TaskButtonModel's cached
        // data.
        if (entity.entity.id == 20) {
            val task = ServiceLocator.get(TaskButtonModel::class.java)?.getCacheData()
            // Status maps to a code, so COUNT_DOWN gives "2", HAS_TASK "1", HAS_TASK_NO_COUNT_DOWN
            // "3" and NONE "4". A null task or any other status gives null, and the key is left
            // out.
            val taskState = when (task?.status) {
                STATUS.COUNT_DOWN.values -> { "2" }
                STATUS.HAS_TASK.values -> { "1" }
                STATUS.HAS_TASK_NO_COUNT_DOWN.values -> { "3" }
                STATUS.NONE.values -> { "4" }
                else -> null
            }
            if (taskState != null) {
                map["task_ste"] = taskState
            }
        }

        WellatoReporter.reportEvent10702("0034", null, map)
    }

    override fun onClick(
        context: Context?,
        fragmentManager: FragmentManager,
        callback: ClickCallback
    ) {
        super.onClick(context, fragmentManager, callback)
        if (!NetUtil.isNetworkAvailable(context)) {
            // The click still finishes with true, so the menu treats it as handled even though
            // nothing was reported.
            callback.onClickFinished(true)
            ToastUtil.show("网络不可用，请检查网络连接后重试", Toast.LENGTH_SHORT)
            return
        }
        // When data or its playEntity is null, nothing is reported, but the callback below still
        // completes.
        data?.playEntity?.let { reportPlayClick(it) }
        callback.onClickFinished(true)
    }

    companion object {
        const val TAG: String = "RowTwoAction"
    }
}
