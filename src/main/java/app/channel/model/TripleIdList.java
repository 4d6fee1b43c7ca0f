/*
 * Carries three long ids and a list of tag strings. The fields are public and final, but the list
 * is stored by reference.
 */
package app.channel.model;

import java.util.List;

public final class TripleIdList {

    public final long sid;
    public final long subSid;
    public final long topSid;
    public final List<String> tags;

    public TripleIdList(final long sid, final long subSid, final long topSid, List<String> tags) {
        this.sid = sid;
        this.subSid = subSid;
        this.topSid = topSid;
        this.tags = tags;
    }
}
