/*
 * Wraps one ChannelAdminListInfo in a public mutable field, stored by the constructor as given.
 */
package app.channel.admin;

import com.yy.core.room.bean.ChannelAdminListInfo;

/**
 * A {@link ChannelAdminListInfo}'s holder.
 */
public class ChannelAdminListHolder {

    public ChannelAdminListInfo Info;

    public ChannelAdminListHolder(ChannelAdminListInfo Info) {
        this.Info = Info;
    }
}
