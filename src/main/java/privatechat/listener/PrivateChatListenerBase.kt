package privatechat.listener

/**
 * 私聊回调的公共父接口
 */
interface PrivateChatListenerBase {}
