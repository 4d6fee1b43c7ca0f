package privatechat.listener

/**
 * 频道内的私聊的所有监听
 */
interface ChannelChatAllListener :
    MultiKickListener,
    UnReadCountListener,
    TicketClickListener,
    ChannelPrivateChatListener
