/*
 * Immutable holder for a list of ChannelUserInfo; the getter returns the same reference that was
 * passed in.
 */
package app.extinfo;

import com.yy.core.channel.basechannel.ChannelUserInfo;

import java.util.List;

public final class ChannelUserBatch { private final List<ChannelUserInfo> users; public ChannelUserBatch(List<ChannelUserInfo> users) { this.users = users; } public List<ChannelUserInfo> getUsers() { return users; } }
