/*
 * Wraps a single ChannelAdminListInfo in a public field so it can be passed as one object.
 */
package app.channel.bean;

import com.yy.core.room.bean.ChannelAdminListInfo;

public class ChannelAdminListHolder {
    public ChannelAdminListInfo adminListInfo;

    public ChannelAdminListHolder(ChannelAdminListInfo adminListInfo) {
        this.adminListInfo = adminListInfo;
    }
}
