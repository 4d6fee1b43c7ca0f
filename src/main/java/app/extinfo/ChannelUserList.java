/*
 * Same shape as ChannelUserBatch: holds a ChannelUserInfo list reference and returns it unchanged.
 */
package app.extinfo;

import com.yy.core.channel.basechannel.ChannelUserInfo;

import java.util.List;

public final class ChannelUserList { private final List<ChannelUserInfo> users; public ChannelUserList(List<ChannelUserInfo> users){ this.users = users; } public List<ChannelUserInfo> getUsers(){ return users; } }
