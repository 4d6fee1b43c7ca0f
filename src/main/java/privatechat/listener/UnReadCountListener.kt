/*
 * Callback reporting whether unread messages exist and the uids that have them.
 */
package privatechat.listener

interface UnReadCountListener : ChatEventCallback {

    fun onPrivateChatUpdateUnReadCount(hasUnRead: Boolean, unReadUidList: List<Long>)

}
