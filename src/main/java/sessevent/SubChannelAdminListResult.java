package sessevent;

import com.yy.core.channel.entity.AdminInfo;
import com.yy.mobile.bizmodel.live.BaseChannelInfo;

import java.util.List;
import java.util.Map;

/**
 * The admins of a channel's sub channels, as the channel service answers an admin list query:
 * the admin uids of each sub channel, the admins with their details, and the uids to look up;
 * the requester's context is set on it before it is posted.
 */
public class SubChannelAdminListResult extends BaseChannelInfo {

    private final long topSid;
    private final long subSid;
    private final Map<Long, long[]> adminMap;
    public final List<AdminInfo> admins;
    public final List<Long> uids;

    public SubChannelAdminListResult(long topSid, long subSid, Map<Long, long[]> adminMap,
                                     List<AdminInfo> admins, List<Long> uids) {
        this.topSid = topSid;
        this.subSid = subSid;
        this.adminMap = adminMap;
        this.admins = admins;
        this.uids = uids;
    }

    public long getTopSid() {
        return topSid;
    }

    public long getSubSid() {
        return subSid;
    }

    public Map<Long, long[]> getAdminMap() {
        return adminMap;
    }

    public List<AdminInfo> getAdmins() {
        return admins;
    }

    public List<AdminInfo> getAdminList() {
        return admins;
    }

    @Override
    public String toString() {
        return "SubChannelAdminListResult{topSid=" + topSid + ", subSid=" + subSid + ", adminMap=" + adminMap + "}";
    }
}
