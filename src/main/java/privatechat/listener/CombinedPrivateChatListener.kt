/*
 * Merges four private chat listener interfaces into one type.
 */
package privatechat.listener

interface CombinedPrivateChatListener : MultiKickListener, UnReadCountListener, TicketClickListener, PrivateChatUpdateListener
