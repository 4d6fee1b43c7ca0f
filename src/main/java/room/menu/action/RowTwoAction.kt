/*
 * Menu action for one row-two game entry. On click it first checks the network. With no network it
 * finishes the click and shows a toast without reporting anything. Otherwise it notifies the game
 * center service of the clicked playId and sends tracking event "0034" with the playId and the
 * current channel's sid and ssid.
 */
package room.menu.action

import channel.menu.factory.data
import channel.menu.factory.MenuActionCallback as ActionClickCallback
import channel.ChannelService
import ServiceLocator2.ServiceLocator
import android.content.Context
import androidx.fragment.app.FragmentManager
import com.yy.core.room.play.PlayEntity
import com.yy.dreamer.bottomsheet.gamecenter.ChannelGameApi as GameCenterService
import com.yy.mobile.plugin.fennero.core.utils.ChannelStatistics
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.task.STATUS
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.task.TaskButtonModel as LanlaRoListener
import tv.athena.live.streambase.utils.NetworkUtils
import com.yy.peiwan.baseui.widget.toast.ToastUtil

class RowTwoAction : BaseRoomAction() {
    companion object {
        const val TAG = "RowTwoAction"
    }

    /**
     * Builds the tracking parameters. When there is no channel info, sid and ssid are sent as "0".
     * For playId 20 only, task_ste is added from the LanlaRoListener cached status. A missing
     * cache or an unmatched status leaves task_ste out.
     */
    private fun reportGameClick(gameEntity: PlayEntity) {
        val gameId = gameEntity.entity.playId.toString()
        val gameCenterService = ServiceLocator.getService(GameCenterService::class.java)
        gameCenterService?.clickGame(gameEntity.entity.playId)
        val channelService = ServiceLocator.getService(ChannelService::class.java)
        val channelInfo = channelService?.currentChannelInfo
        val param = mutableMapOf<String, Any>(
            "play_id" to gameEntity.entity.playId.toString(),
            "sid" to (channelInfo?.topSid?.toString() ?: "0"),
            "ssid" to (channelInfo?.subSid?.toString() ?: "0")
        )

        if (gameEntity.entity.playId == 20) {
            val lanlaRoListener = ServiceLocator.getService(LanlaRoListener::class.java)
            when (lanlaRoListener?.getCacheData()?.status) {
                STATUS.COUNT_DOWN.values -> {
                    param["task_ste"] = "2" //倒计时
                }

                STATUS.HAS_TASK.values -> {
                    param["task_ste"] = "1" //有任务
                }

                STATUS.HAS_TASK_NO_COUNT_DOWN.values -> {
                    param["task_ste"] = "3" //有任务未演奏展示倒计时的
                }

                STATUS.NONE.values -> {
                    param["task_ste"] = "4" //当前无任务
                }

                else -> {}
            }
        }
        ChannelStatistics.reportEventTrack("0034", null, param)

    }


    override fun onClick(context: Context?, fragmentManager: FragmentManager, callback: ActionClickCallback) {
        super.onClick(context, fragmentManager, callback)
        // Only a result equal to false takes this branch; the click still completes through the
        // callback before the toast is shown.
        if (NetworkUtils.isNetworkAvailable(context) == false) {
            callback.onClickFinished(true)
            ToastUtil.showToast("网络不可用，请检查网络连接后重试", 0)
            return
        }
        // Missing data or playEntity skips the report, but the click is still finished with true,
        // as on every path.
        val gameEntity = data?.playEntity
        gameEntity?.let {
            reportGameClick(it)
        }
        callback.onClickFinished(true)
    }

}
