/*
 * Contract keyed by ObveToRoomType for three things: a threshold amount kept per room type, a
 * once-per-day shown flag that is saved and then checked, and showing the dialog from a Bundle
 * through a FragmentManager.
 */
package obveto.impl

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import ServiceLocator2.BaseGameApi
import com.yy.mobile.plugin.fennero.core.obveto.ObveToRoomType

interface ObveToApi : BaseGameApi {
    /**
     * 获取当前设定的拦截金额
     * @return -1 代表未开启
     */
    fun getObveToShow(type: ObveToRoomType): Int

    /**
     * 设置触发Dialog的最小金额
     */
    fun setObveToShow(type: ObveToRoomType, limitAmount: Int)

    /**
     * 保存消费限制提示弹窗今日已显示
     */
    fun saveObveToDialogShowedToday(type: ObveToRoomType)

    /**
     * 检查消费限制提示弹窗今日是否已显示
     * @return true:已显示 false:未显示
     */
    fun checkObveToDialogShowedToday(type: ObveToRoomType): Boolean

    fun showObveToDialog(act: Context, manager: FragmentManager, bundle: Bundle)
}
