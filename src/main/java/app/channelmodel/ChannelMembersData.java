/*
 * Channel member uids together with a ChannelTagMap for each member.
 */
package app.channelmodel;

import channelbase.ChannelIdentity;

import java.util.List;

public class ChannelMembersData extends ChannelIdentity {
    public List<Long> uids;
    public ChannelTagMap[] members;
}
