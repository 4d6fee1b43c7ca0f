/*
 * Callback receiving topSid and subSid when a ticket click event fires.
 */
package privatechat.listener

interface TicketClickListener : ChatEventCallback {

    fun onTicketClickEvent(topSid: Long, subSid: Long)

}
