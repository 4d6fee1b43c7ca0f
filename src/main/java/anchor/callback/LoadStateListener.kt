/*
 * Three no-argument callbacks, one each for loading, ready and failed states.
 */
package anchor.callback

/**
 *页面加载状态监听
 */
interface LoadStateListener {

    fun onLoading()

    fun onReady()

    fun onFail()
}
