package tv.athena.gift.core.giftapi.bean;

/** A used prop shown on the public screen (broadcast): sender, receiver and the text to show. */
public class UsedPropScreenEvent {
    public long uid;
    public String user_nick_name = "";
    public long recv_uid;
    public String recv_nick_name = "";
    public String display_text = "";
    public String expand = "";
    public int appid;

    @Override
    public String toString() {
        return "UsedPropScreenEvent{uid=" + uid + ", recv_uid=" + recv_uid + ", display_text='" + display_text
                + "', appid=" + appid + "}";
    }
}
