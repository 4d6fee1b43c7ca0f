/*
 * Base menu action whose click and lifecycle hooks do nothing. It stores one MenuInfo through
 * setData and returns it from getData, logging both calls, so subclasses override only the
 * behaviour they need.
 */
package bottomsheet.menu.action

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.yy.dreamer.bottomsheet.model.MenuInfo
import com.yy.mobile.util.log.Logger

open class DefaultMenuAction : MenuAction {
    companion object {
        const val TAG = "DefaultMenuAction"
    }

    /**
     * Null until setData is first called; each later call replaces it.
     */
    private var menuInfo: MenuInfo? = null

    /**
     * Never calls callback.onClickFinished, so calling super from an override adds no completion
     * report.
     */
    override fun onClick(context: Context?, fragmentManager: FragmentManager, callback: ClickCallback) {
    }

    override fun onCreate() {
    }

    override fun onDestroy() {
    }

    override fun getData(): MenuInfo? {
        Logger.info(TAG, "getData")
        return menuInfo
    }

    override fun setData(menuInfo: MenuInfo) {
        Logger.info(TAG, "setData menuInfo:$menuInfo")
        this.menuInfo = menuInfo
    }

    override fun listenerMenuInfo(adapter: BaseQuickAdapter<MenuAction, *>?, update: ((info: MenuInfo?) -> Unit)?) {
    }
}
