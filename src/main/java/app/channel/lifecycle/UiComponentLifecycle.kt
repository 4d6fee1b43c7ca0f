package app.channel.lifecycle

/**
 * Description：UI 生命周期管理
 */
interface UiComponentLifecycle : ComponentLifecycle {

    /**
     *  进入直播间（UI Ready）/ Common Components Ready
     */
    fun onUiComponentReady()

    /**
     *  退出直播间 / Common Componens Unready
     */
    fun onUiComponentUnready()
}
