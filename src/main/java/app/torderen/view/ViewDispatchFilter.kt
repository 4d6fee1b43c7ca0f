package app.torderen.view

/**
 * Filters views by resource ID: which are tracked, which receive events.
 */
interface ViewDispatchFilter {
    fun isNeedDispatchEvent(resID: Int): Boolean

    /**
     * 通过 View 的 ResID 判读 View 是否在容器内
     */
    fun isContain(resID: Int): Boolean

    fun addViewResID(resID: Int)
}
