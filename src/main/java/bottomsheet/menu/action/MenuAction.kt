/*
 * Contract for one bottom-sheet menu entry: it carries a MenuInfo, handles clicks by reporting
 * through ClickCallback, and has create and destroy hooks.
 */
package bottomsheet.menu.action

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.yy.dreamer.bottomsheet.model.MenuInfo

interface MenuAction {
    fun onClick(context: Context?, fragmentManager: FragmentManager, callback: ClickCallback)
    fun onCreate()
    fun onDestroy()
    fun getData(): MenuInfo?
    fun setData(menuInfo: MenuInfo)

    fun listenerMenuInfo(adapter: BaseQuickAdapter<MenuAction, *>?, update: ((info: MenuInfo?) -> Unit)? = null)

}
