/*
 * Handles taps on second-row menu items. onClick runs the base handling first, then stops with a
 * toast when there is no network; otherwise it passes the item's PlayEntity to clickPlayEntry.
 * clickPlayEntry tells the game center about the tap and reports a stat event keyed by play id and
 * channel ids. The callback is finished with true on every path through onClick.
 */
package channel.menu.factory

import user.ChannelInfoProvider
import ServiceLocator2.ServiceLocator
import android.content.Context
import androidx.fragment.app.FragmentManager
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.core.room.play.PlayEntity
import com.yy.dreamer.bottomsheet.gamecenter.ChannelGameApi as GameCenterService
import com.yy.mobile.plugin.fennero.core.utils.StatReporter
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.task.TaskButtonModel as ChannelTaskCenter
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.task.STATUS
import com.yy.mobile.util.NetUtil as NetworkHelper
import com.yy.peiwan.baseui.widget.toast.ToastUtil

/**
 * 第二行菜单项的点击事件；
 */
class RowTwoAction : DefaultMenuAction() {

    companion object {
        const val TAG = "RowTwoAction"
    }

    private fun clickPlayEntry(item: PlayEntity) {
        LogInjectManager.info("Inject_RowTwoAction", arrayOf<Any?>("clickPlayEntry", item))
        val infoProvider = ServiceLocator.getService(ChannelInfoProvider::class.java)
        val gameCenterService = ServiceLocator.getService(GameCenterService::class.java)
        // Both ids stay 0 when no channel info is available, so the event then carries sid and
        // ssid of "0".
        var topSid: Long = 0L
        var subId: Long = 0L

        gameCenterService?.clickGame(item.getEntity().id)

        infoProvider?.currentChannelInfo?.let {
            topSid = it.topSid
            subId = it.subSid
        }

        val eventMap = mutableMapOf<String, String>(
            "play_id" to item.getEntity().id.toString(),
            "sid" to topSid.toString(),
            "ssid" to subId.toString())


        //玩法id为20时带上任务状态，未知状态不带
        if (item.getEntity().id == 20) {
            val taskCenter = ServiceLocator.getService(ChannelTaskCenter::class.java)
            val taskStatus = taskCenter?.getCacheData()?.status
            // Maps the cached task status to a code. For example, a status equal to
            // HAS_TASK.values gives "1". A null cache or any other value gives null, so task_ste
            // is left out of the event.
            val statusString =
                when (taskStatus) {
                    STATUS.COUNT_DOWN.values -> "2"
                    STATUS.HAS_TASK.values -> "1"
                    STATUS.HAS_TASK_NO_COUNT_DOWN.values -> "3"
                    STATUS.NONE.values -> "4"
                    else -> null
                }
            statusString?.let { eventMap.put("task_ste", it) }
        }
        StatReporter.AlbeTroHelper.report("0034", null, eventMap)
    }

    override fun onClick(context: Context?, fragmentManager: FragmentManager, callback: MenuActionCallback) {
        LogInjectManager.info("Inject_RowTwoAction", arrayOf<Any?>("onClick", context, fragmentManager, callback))
        super.onClick(context, fragmentManager, callback)
        // When offline, the callback is finished before the toast and the method returns without
        // touching the play entry, so no stat is reported.
        if (!NetworkHelper.isNetworkAvailable(context)) {
            callback.onClickFinished(true)
            ToastUtil.show("网络不可用，请检查网络连接后重试", 0)
            return
        }

        this.data?.playEntity?.let {
            clickPlayEntry(it)
        }
        callback.onClickFinished(true)
    }

}
