/*
 * Holds the position of the updated chat item. Its getter logs before returning the constructor
 * value.
 */
package app.channel.event

/**
 * 公聊区某一个item内容更新
 */
class OnChatUpdateItemEventArgs(position: Int) {

    val position: Int = position
        get() {
            com.baidu.yy.mobile.pandora.base.LogInjectManager.info("Inject_OnChatUpdateItemEventArgs", "getPosition")
            return field
        }
}
