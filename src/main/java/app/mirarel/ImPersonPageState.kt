/*
 * Contract for reading and writing one boolean page-visibility flag.
 */
package app.mirarel

interface ImPersonPageState {
    fun isInImPersonPage(): Boolean     // 获取当前是否在私聊聊天页的状态
    fun setIsInImPersonPage(isInMiraRel : Boolean) // 设置当前是否在私聊聊天页
}
