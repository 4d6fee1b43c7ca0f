/*
 * Adds low-frequency live-UI create and destroy callbacks to the common-component load callbacks.
 */
package channel.ui

/**
 *
 * 定义两层生命周期
 * 第一层为频道UI的生命周期，这部分为低频
 * 第二层为频道公共组件层的ui回调，它们跟频道UI的生命周期强绑定（这部分为高频）
 */

interface ChannelUiListener : CommonComponentsCallback {
    /** 比如当前LiveTemplateActivity初始化完毕 */
    fun onLiveUiCreate()

    fun onLiveUiDestroy()
}
