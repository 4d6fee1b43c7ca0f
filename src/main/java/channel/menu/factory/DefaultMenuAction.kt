/*
 * Provides a base MenuAction whose only state is the MenuInfo saved by setData and returned by
 * getData. Its click, listener and lifecycle hooks only log, so subclasses such as
 * GameSwitchAction override onClick and read the saved info.
 */
package channel.menu.factory

import android.content.Context

import androidx.fragment.app.FragmentManager

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.yy.dreamer.bottomsheet.model.MenuInfo
import com.yy.mobile.util.log.Logger

/**
 * 默认的菜单项点击实现
 */
open class DefaultMenuAction : MenuAction {
    /**
     * Stays null until setData is called, so getData returns null before then.
     */
    private var menuInfo: MenuInfo? = null

    override fun getData(): MenuInfo? {
        LogInjectManager.info("Inject_DefaultMenuAction", arrayOf<Any?>("getData"))
        Logger.info(TAG, "getData")
        return menuInfo
    }

    /**
     * Ignores the adapter and update arguments, so update is never invoked here.
     */
    override fun listenerMenuInfo(adapter: BaseQuickAdapter<MenuAction, *>?, update: ((MenuInfo?) -> Unit)?) {
        LogInjectManager.info("Inject_DefaultMenuAction", arrayOf<Any?>("listenerMenuInfo", adapter, update))
    }

    /**
     * Never calls callback, so a subclass that overrides this must call onClickFinished itself.
     */
    override fun onClick(context: Context?, fragmentManager: FragmentManager, callback: MenuActionCallback) {
        LogInjectManager.info("Inject_DefaultMenuAction", arrayOf<Any?>("onClick", context, fragmentManager, callback))
    }

    override fun onCreate() {
        LogInjectManager.info("Inject_DefaultMenuAction", arrayOf<Any?>("onCreate"))
    }

    override fun onDestroy() {
        LogInjectManager.info("Inject_DefaultMenuAction", arrayOf<Any?>("onDestroy"))
    }

    override fun setData(menuInfo: MenuInfo) {
        LogInjectManager.info("Inject_DefaultMenuAction", arrayOf<Any?>("setData", menuInfo))
        Logger.info(TAG, "setData menuInfo:$menuInfo")
        this.menuInfo = menuInfo
    }

    companion object {
        const val TAG = "DefaultMenuAction"
    }
}
