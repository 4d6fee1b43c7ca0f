/*
 * Defines a menu item that holds a MenuInfo, handles clicks through a MenuActionCallback, and has
 * create and destroy hooks.
 */
package channel.menu.factory

import android.content.Context

import androidx.fragment.app.FragmentManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.yy.dreamer.bottomsheet.model.MenuInfo

/**
 * 菜单项
 */
interface MenuAction {

    fun getData(): MenuInfo?

    fun setData(menuInfo: MenuInfo)

    /**
     * update defaults to null, so callers may pass only the adapter.
     */
    fun listenerMenuInfo(adapter: BaseQuickAdapter<MenuAction, *>?, update: ((MenuInfo?) -> Unit)? = null)

    fun onClick(context: Context?, fragmentManager: FragmentManager, callback: MenuActionCallback)

    fun onCreate()

    fun onDestroy()
}
