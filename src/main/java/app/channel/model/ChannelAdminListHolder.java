/*
 * Wraps one ChannelAdminListInfo by reference; the constructor does not check it, so getInfo may
 * return null.
 */
package app.channel.model;

import com.yy.core.room.bean.ChannelAdminListInfo;

public final class ChannelAdminListHolder {

    private final ChannelAdminListInfo info;

    public ChannelAdminListHolder(final ChannelAdminListInfo info) {
        this.info = info;
    }

    public ChannelAdminListInfo getInfo() {
        return info;
    }
}
