package app.stream.listener

/**
 * 预览效果资源就绪回调接口，只有在收到预览效果资源就绪回调才能正常使用预览底层能力
 */
interface PreviewStateListener {

    /**
     * Preview must not be used before onReady, including after onFail.
     */
    fun onLoading() // 处于加载中

    fun onReady() // 效果包资源就绪，正常使用预览画面

    fun onFail() // 加载失败

}
