/*
 * Listener registered through CaldeToController.setCaldeToListener; its one method takes no
 * arguments.
 */
package app.watchlive.host

//身份明示遮罩即将关闭了
interface CaldeToListener {
    fun onHideMarking()
}
