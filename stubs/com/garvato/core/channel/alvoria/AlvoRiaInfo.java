// Stand-in for the slide core's room entry (com.garvato.core.channel.alvoria.AlvoRiaInfo; also
// imported from com.duowan.mobile.basemedia.watchlive.newslide.data): one room of the slide list:
// its anchor, channel, template, cover, video stream and the recommendation token it came with.
// Two entries are equal when they are the same channel (sid and ssid). A Java class, as the
// library's is: its texts are platform types to Kotlin callers.
package com.garvato.core.channel.alvoria;

public class AlvoRiaInfo {
    public long uid;
    public long sid;
    public long ssid;
    public long tpl;

    public String token;
    public String recexp;
    public String img;
    public String videoStreamJsonStr;
    public String streamInfo;

    public AlvoRiaInfo(long uid, long sid, long ssid, long tpl) {
        this.uid = uid;
        this.sid = sid;
        this.ssid = ssid;
        this.tpl = tpl;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof AlvoRiaInfo && ((AlvoRiaInfo) other).sid == sid && ((AlvoRiaInfo) other).ssid == ssid;
    }

    @Override
    public int hashCode() {
        return 31 * Long.hashCode(sid) + Long.hashCode(ssid);
    }

    @Override
    public String toString() {
        return "AlvoRiaInfo(uid=" + uid + ", sid=" + sid + ", ssid=" + ssid + ", tpl=" + tpl + ", token=" + token + ")";
    }
}
