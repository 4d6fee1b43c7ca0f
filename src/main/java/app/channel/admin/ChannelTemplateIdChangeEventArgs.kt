/*
 * Pairs the previous template id, sid and ssid with the current ones; all six are mutable.
 */
package app.channel.admin

class ChannelTemplateIdChangeEventArgs(
        var oldChannelTemplateId:String,
        var oldSid:Long,
        var oldSsid:Long,

        var currentChannelTemplateId:String,
        var currentSid:Long,
        var currentSsid:Long
){
    /**
     * Lists all six fields in order. The numeric sids and ssids are also wrapped in single quotes,
     * for example oldSid='5'.
     */
    override fun toString(): String {
        return "ChannelTemplateIdChangeEventArgs(" +
                "oldChannelTemplateId='$oldChannelTemplateId'," +
                "oldSid='$oldSid'," +
                "oldSsid='$oldSsid'," +
                "currentChannelTemplateId='$currentChannelTemplateId'," +
                "currentSid='$currentSid'," +
                "currentSsid='$currentSsid'" +
                ")"
    }
}
