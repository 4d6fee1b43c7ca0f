package channel.menu.factory

/**
 * 菜单项点击后回调
 */
interface MenuActionCallback {

    /**
     * 点击结束了，参数用于确定要不要关闭半屏
     */
    fun onClickFinished(close: Boolean)
}
