package channel.menu.factory

import androidx.fragment.app.FragmentActivity

/**
 * 菜单数据拉取门面
 */
interface MenuActionFacade {

    /**
     * 获取第一行菜单
     */
    fun getRowOneActions(activity: FragmentActivity?): MutableList<MenuAction>

    /**
     * 获取第二行菜单
     */
    fun getRowTwoActions(activity: FragmentActivity?, callback: MenuActionFacade.FetchCallback)

    /**
     * 获取第三行菜单
     */
    fun getRowThreeActions(activity: FragmentActivity?, callback: MenuActionFacade.FetchCallback)

    /**
     * 获取游戏列表
     */
    fun getGameListActions(activity: FragmentActivity?, callback: MenuActionFacade.FetchCallback)

    /**
     * 释放
     */
    fun onRelease()

    /**
     * 获取菜单拉取者
     */
    fun getMenuActionFetcher(): RoomMenuActionFetcher

    /**
     * 数据获取结果：一般适配 数据获取异步操作
     */
    interface FetchCallback {
        //数据结果
        fun onResult(result: MutableList<out MenuAction>?)
    }
}
